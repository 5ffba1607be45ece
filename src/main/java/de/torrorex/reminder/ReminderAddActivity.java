/*
 * Lets the user set a title, date, time and repeat for a new reminder and stores it in
 * ReminderDatabase. The fields start at the current date and time, with repeat off, a count of
 * "1", the hour unit and active set to "true". Each picker or dialog writes back into the public
 * fields through setDateTime or the repeat fields, and showRepeat refreshes the views. Saving
 * needs a non-blank title. It inserts the row and then, if reminders are switched on, starts
 * ReminderService so the alarms are set anew.
 */
package de.torrorex.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.reminder.ui.IntervalInputListener;
import app.reminder.ui.UnitPickerListener;

import de.torrorex.R;

import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

/**
 * Adds a reminder: title, date, time and repeat are picked on the reminder_add layout and saved
 * into the ReminderDatabase.
 */
public class ReminderAddActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        CompoundButton.OnCheckedChangeListener {
    public EditText titleText;
    public TextView dateText, timeText, repeatText, repeatNoText, repeatTypeText;
    public Switch repeatSwitch;
    /**
     * month is 1-based, unlike Calendar and DatePickerDialog.
     */
    public int year, month, day, hour, minute;
    public String date, time;
    /**
     * Defaults of a new reminder: not repeating, every 1 unit, active.
     */
    public String repeat = "false";
    public String repeatNo = "1";
    public String repeatType;
    public String active = "true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_add);
        titleText = findViewById(R.id.reminder_title);
        dateText = findViewById(R.id.date_text);
        timeText = findViewById(R.id.time_text);
        repeatText = findViewById(R.id.repeat_text);
        repeatNoText = findViewById(R.id.repeat_no_text);
        repeatTypeText = findViewById(R.id.repeat_type_text);
        repeatSwitch = findViewById(R.id.repeat_switch);
        findViewById(R.id.set_date).setOnClickListener(this);
        findViewById(R.id.set_time).setOnClickListener(this);
        findViewById(R.id.set_repeat_no).setOnClickListener(this);
        findViewById(R.id.set_repeat_type).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // The unit default is the hour text, one of the unitNames entries.
        repeatType = getString(R.string.reminder_hour);
        // Calendar months count from 0, so one is added to fit the stored form.
        setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        // Called before the listener is attached, so setting the switch here cannot trigger
        // onCheckedChanged.
        showRepeat();
        repeatSwitch.setOnCheckedChangeListener(this);
    }

    /** month is 1-based, as stored in "d/M/yyyy". */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        date = day + "/" + month + "/" + year;
        // Minutes are not padded here: hour 9, minute 5 is stored as "9:5", while the view below
        // shows "9:05".
        time = hour + ":" + minute;
        dateText.setText(date);
        timeText.setText(String.format("%d:%02d", hour, minute));
    }

    public void showRepeat() {
        repeatSwitch.setChecked("true".equals(repeat));
        repeatNoText.setText(repeatNo);
        repeatTypeText.setText(repeatType);
        if ("true".equals(repeat)) {
            // With count "2" and the hour unit, the text is the every-text, "2", the unit and the
            // plural text, joined in that order.
            repeatText.setText(getText(R.string.reminder_every) + " " + repeatNo + " " + repeatType
                    + getText(R.string.reminder_plural));
        } else {
            repeatText.setText(R.string.reminder_repeat_off);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as "true" or "false", as in the database.
        repeat = Boolean.toString(isChecked);
        showRepeat();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_date) {
            // One is taken off again because DatePickerDialog months start at 0.
            new DatePickerDialog(this, this, year, month - 1, day).show();
        } else if (id == R.id.set_time) {
            // true opens the time picker in 24-hour view.
            new TimePickerDialog(this, this, hour, minute, true).show();
        } else if (id == R.id.set_repeat_no) {
            EditText input = new EditText(this);
            // Number keys only; IntervalInputListener is given this activity and the field.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reminder_enter_number)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, new IntervalInputListener(this, input))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (id == R.id.set_repeat_type) {
            // The same array is shown and handed to UnitPickerListener, so a picked index maps
            // back to its text.
            String[] units = unitNames(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reminder_select_type)
                    .setItems(units, new UnitPickerListener(this, units))
                    .show();
        }
    }

    /** The repeat units, as ReminderService compares them. */
    public static String[] unitNames(android.content.Context context) {
        // Order runs from minute to month; the texts come from resources and are stored as they
        // are.
        return new String[]{context.getString(R.string.reminder_minute), context.getString(R.string.reminder_hour),
                context.getString(R.string.reminder_day), context.getString(R.string.reminder_week),
                context.getString(R.string.reminder_month)};
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Converts the picker's 0-based month and keeps the current time.
        setDateTime(year, monthOfYear + 1, dayOfMonth, hour, minute);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Keeps the picked date and replaces only the time.
        setDateTime(year, month, day, hourOfDay, minute);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_reminder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_reminder) {
            // A blank or whitespace-only title keeps the screen open and marks the field.
            if (titleText.getText().toString().trim().length() == 0) {
                titleText.setError(getString(R.string.reminder_title_empty));
                return true;
            }
            saveReminder();
            return true;
        } else if (id == R.id.discard_reminder || id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Reminder buildReminder() {
        // The title is trimmed; the ID stays 0 for the database to assign.
        return new Reminder(titleText.getText().toString().trim(), date, time, repeat, repeatNo, repeatType, active);
    }

    public void saveReminder() {
        // The insert comes first, so the service sees the new row when it sets the alarms.
        new ReminderDatabase(this).addReminder(buildReminder());
        rescheduleReminders();
        setResult(RESULT_OK);
        finish();
    }

    /** While reminders are on, the service sets the alarms anew, the changed one included. */
    public void rescheduleReminders() {
        // With reminders off, nothing is scheduled and the row is only stored.
        if (new AppPreferences(this).getBoolean("tb_reminder_onoff", false)) {
            startForegroundService(new Intent(this, ReminderService.class));
        }
    }
}
