/*
 * Stores one reminder, opens the edit screen on it and checks that the fields are loaded. It then
 * changes the title and time, saves from the menu and reads the row back by its id.
 */
package de.torrorex.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderEditActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void editedReminderIsSaved() {
        ReminderDatabase db = new ReminderDatabase(app);
        int id = db.addReminder(new Reminder("Old", "1/6/2030", "8:30", "false", "1", "Hour", "true"));
        // The id extra is passed here as a String, while the AlarmReceiver path passes an int
        // under the same key.
        Intent intent = new Intent(app, ReminderEditActivity.class).putExtra("Reminder_ID", Integer.toString(id));
        ReminderEditActivity edit = Robolectric.buildActivity(ReminderEditActivity.class, intent).setup().get();
        assertEquals("Old", edit.titleText.getText().toString());
        assertEquals("1/6/2030", edit.date);

        edit.titleText.setText("New");
        // Only the time changes here; the date check after saving shows that fields left alone
        // keep their loaded values.
        edit.onTimeSet(null, 9, 45);
        shadowOf(edit).clickMenuItem(R.id.save_reminder);

        Reminder saved = db.getReminder(id);
        assertEquals("New", saved.getTitle());
        assertEquals("9:45", saved.getTime());
        assertEquals("1/6/2030", saved.getDate());
    }
}
