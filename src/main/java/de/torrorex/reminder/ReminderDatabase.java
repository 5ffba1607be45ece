/*
 * Keeps reminders in one SQLite table whose columns follow COLUMNS. values turns a Reminder into
 * column values without the ID, and read turns a cursor row back into a Reminder by column
 * position. Each method opens the database for itself and matches rows by the ID column. The
 * schema is created once at version 1, and onUpgrade does nothing.
 */
package de.torrorex.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the reminders: one table, one row per reminder.
 */
public class ReminderDatabase extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this number changes nothing in an existing table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ReminderDatabase";
    public static final String TABLE_REMINDERS = "ReminderTable";

    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATE = "date";
    public static final String KEY_TIME = "time";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_REPEAT_NO = "repeat_no";
    public static final String KEY_REPEAT_TYPE = "repeat_type";
    public static final String KEY_ACTIVE = "active";

    /**
     * read takes columns by position, so this order must match the indexes used there.
     */
    public static final String[] COLUMNS = {KEY_ID, KEY_TITLE, KEY_DATE, KEY_TIME, KEY_REPEAT,
            KEY_REPEAT_NO, KEY_REPEAT_TYPE, KEY_ACTIVE};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column is SQLite's row ID, so insert assigns the ID when none is
        // given. All other columns are stored as text.
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_TITLE + " TEXT, " + KEY_DATE + " TEXT, " + KEY_TIME + " TEXT, "
                + KEY_REPEAT + " TEXT, " + KEY_REPEAT_NO + " TEXT, " + KEY_REPEAT_TYPE + " TEXT, "
                + KEY_ACTIVE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The ID is left out, so insert gets a fresh ID and update never changes it.
     */
    private static ContentValues values(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_DATE, reminder.getDate());
        values.put(KEY_TIME, reminder.getTime());
        values.put(KEY_REPEAT, reminder.getRepeat());
        values.put(KEY_REPEAT_NO, reminder.getRepeatNo());
        values.put(KEY_REPEAT_TYPE, reminder.getRepeatType());
        values.put(KEY_ACTIVE, reminder.getActive());
        return values;
    }

    private static Reminder read(Cursor cursor) {
        // Indexes 0 to 7 follow COLUMNS: ID, title, date, time, repeat, count, unit, active.
        return new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7));
    }

    /** Stores a new reminder and returns its ID. */
    public int addReminder(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new row ID, or -1 if the insert fails; the cast keeps that -1.
        return (int) db.insert(TABLE_REMINDERS, null, values(reminder));
    }

    public Reminder getReminder(int id) {
        SQLiteDatabase db = getReadableDatabase();
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = db.query(TABLE_REMINDERS, COLUMNS, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Returns null when no row has that ID.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public List<Reminder> getAllReminders() {
        List<Reminder> reminders = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // No ordering is given, so rows come back in whatever order SQLite returns them; an empty
        // table gives an empty list.
        try (Cursor cursor = db.query(TABLE_REMINDERS, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                reminders.add(read(cursor));
            }
        }
        return reminders;
    }

    public int updateReminder(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows changed, 0 when no row has the reminder's ID.
        return db.update(TABLE_REMINDERS, values(reminder), KEY_ID + "=?",
                new String[]{String.valueOf(reminder.getID())});
    }

    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes the row with the reminder's ID and does nothing if none matches; the other
        // fields are not used.
        db.delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(reminder.getID())});
    }
}
