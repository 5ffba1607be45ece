/*
 * Plain holder for one reminder, moved between ReminderDatabase rows and the screens. All fields
 * except the ID are strings, stored as they are, so date, time and repeat values keep their text
 * form in the database. A new reminder has ID 0 until the database assigns one.
 */
package de.torrorex.reminder;

/**
 * One reminder row: date as "d/M/yyyy", time as "H:m", repeat and active as "true"/"false",
 * the repeat count as text and the repeat unit as the text of reminder_minute ... reminder_month.
 */
public class Reminder {
    /**
     * 0 until the row is stored; ReminderDatabase's insert never uses it, and update and delete
     * find the row by it.
     */
    private int mID;
    private String mTitle;
    private String mDate;
    private String mTime;
    private String mRepeat;
    private String mRepeatNo;
    /**
     * Resource text of a unit, not an index, so a changed app language gives different stored
     * text.
     */
    private String mRepeatType;
    private String mActive;

    public Reminder(int id, String title, String date, String time, String repeat, String repeatNo, String repeatType, String active) {
        mID = id;
        mTitle = title;
        mDate = date;
        mTime = time;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
    }

    /**
     * Leaves the ID at 0; addReminder ignores the ID and the database assigns a new one.
     */
    public Reminder(String title, String date, String time, String repeat, String repeatNo, String repeatType, String active) {
        this(0, title, date, time, repeat, repeatNo, repeatType, active);
    }

    /**
     * Leaves every field null and the ID 0.
     */
    public Reminder() {
    }

    public int getID() {
        return mID;
    }

    public void setID(int id) {
        mID = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getRepeat() {
        return mRepeat;
    }

    public void setRepeat(String repeat) {
        mRepeat = repeat;
    }

    public String getRepeatNo() {
        return mRepeatNo;
    }

    public void setRepeatNo(String repeatNo) {
        mRepeatNo = repeatNo;
    }

    public String getRepeatType() {
        return mRepeatType;
    }

    public void setRepeatType(String repeatType) {
        mRepeatType = repeatType;
    }

    public String getActive() {
        return mActive;
    }

    public void setActive(String active) {
        mActive = active;
    }
}
