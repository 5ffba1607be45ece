/*
 * Loads a stored reminder by the numeric ID in the launch intent and fills the inherited add
 * screen with its title, date, time and repeat settings. Saving reuses the parent's buildReminder,
 * so the edit and add screens produce reminders the same way. Saving and deleting both use the
 * ReminderDatabase opened in onCreate. Both cancel the alarm under the old ID and finish with
 * RESULT_OK. The repeat count and unit get their own dialogs here, and every other click goes to
 * the parent.
 */
package de.torrorex.reminder;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.reminder.ui.IntervalEditListener;
import app.reminder.ui.UnitEditListener;

import de.torrorex.R;

/**
 * Edits the reminder whose ID comes in the extra "Reminder_ID": saves the changes or deletes it.
 */
public class ReminderEditActivity extends ReminderAddActivity {
    public Reminder reminder;
    public ReminderDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new ReminderDatabase(this);
        // The extra is a string that must parse as an int; a missing or non-numeric extra makes
        // parseInt throw and the screen does not open.
        reminder = database.getReminder(Integer.parseInt(getIntent().getStringExtra("Reminder_ID")));
        titleText.setText(reminder.getTitle());
        String[] d = reminder.getDate().split("/");
        String[] t = reminder.getTime().split(":");
        // The date parts are passed in reverse of their stored order (third part first), and the
        // time as hour then minute; a string with fewer parts throws an
        // ArrayIndexOutOfBoundsException.
        setDateTime(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]),
                Integer.parseInt(t[0]), Integer.parseInt(t[1]));
        // These inherited repeat fields are set before showRepeat so that it displays the stored
        // values.
        repeat = reminder.getRepeat();
        repeatNo = reminder.getRepeatNo();
        repeatType = reminder.getRepeatType();
        active = reminder.getActive();
        showRepeat();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_repeat_no) {
            EditText input = new EditText(this);
            // Only digits can be typed. IntervalEditListener reads the field when OK is pressed,
            // and cancel just closes the dialog.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reminder_enter_number)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, new IntervalEditListener(this, input))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (id == R.id.set_repeat_type) {
            // The same array goes to the dialog and to the listener, so the tapped index maps to
            // the name that was shown.
            String[] units = unitNames(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reminder_select_type)
                    .setItems(units, new UnitEditListener(this, units))
                    .show();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.discard_reminder) {
            database.deleteReminder(reminder);
            // The alarm is cancelled under the same ID as the deleted row.
            new AlarmReceiver().cancelAlarm(getApplicationContext(), reminder.getID());
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void saveReminder() {
        Reminder changed = buildReminder();
        // The rebuilt reminder keeps the old ID so that updateReminder targets the stored row. The
        // old alarm is cancelled before rescheduleReminders sets alarms again.
        changed.setID(reminder.getID());
        database.updateReminder(changed);
        new AlarmReceiver().cancelAlarm(getApplicationContext(), reminder.getID());
        rescheduleReminders();
        setResult(RESULT_OK);
        finish();
    }
}
