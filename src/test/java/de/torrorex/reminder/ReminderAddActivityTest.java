/*
 * Fills the add-reminder screen through its public fields and picker callbacks, saves from the
 * menu, then checks both the stored database row and the first item of a fresh list screen's
 * adapter.
 */
package de.torrorex.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderAddActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void savedReminderIsStoredAndListed() {
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class).setup().get();
        add.titleText.setText("Call grandma");
        // The month argument is zero-based as in DatePickerDialog, so 2 is stored as month 3, in
        // the day/month/year order with no zero padding.
        add.onDateSet(null, 2030, 2, 14);
        // Time is stored as hour:minute without padding, so minute 5 reads 5, not 05.
        add.onTimeSet(null, 18, 5);
        // The repeat switch ends up in the row as the string true, not as a boolean.
        add.repeatSwitch.setChecked(true);
        shadowOf(add).clickMenuItem(R.id.save_reminder);

        List<Reminder> reminders = new ReminderDatabase(app).getAllReminders();
        assertEquals(1, reminders.size());
        assertEquals("14/3/2030", reminders.get(0).getDate());
        assertEquals("18:5", reminders.get(0).getTime());
        assertEquals("true", reminders.get(0).getRepeat());

        // A newly built list activity loads from the same database, so its first adapter item is
        // the reminder just saved.
        Remindly_Main_Activity list = Robolectric.buildActivity(Remindly_Main_Activity.class).setup().get();
        assertEquals("Call grandma", list.adapter.items.get(0).mTitle);
    }
}
