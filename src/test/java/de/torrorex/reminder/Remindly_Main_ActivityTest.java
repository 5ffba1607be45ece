/*
 * Covers the reminder list screen and ReminderService. start() builds the list activity, drains
 * the main looper and lays the RecyclerView out at a fixed size, so view holders exist for title
 * lookups. The tests check that the list orders by month rather than by the day written first, and
 * that deleting selected rows in action mode removes them and their alarms. They also check that
 * the switch starts the service, which then schedules one alarm at the due time. Without
 * exact-alarm permission, the service must ask for it and still schedule a repeat with an unknown
 * unit at its start.
 */
package de.torrorex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Remindly_Main_ActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private Remindly_Main_Activity start() {
        ActivityController<Remindly_Main_Activity> controller = Robolectric.buildActivity(Remindly_Main_Activity.class).setup();
        ShadowLooper.idleMainLooper();
        Remindly_Main_Activity activity = controller.get();
        RecyclerView list = activity.reminderList;
        // Measures and lays the list out at 480 by 1600, so its first rows have view holders for
        // title() to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return activity;
    }

    private static String title(RecyclerView list, int position) {
        // Reads the title view of the holder at that adapter position;
        // findViewHolderForAdapterPosition yields null for a position not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycle_title)).getText().toString();
    }

    @Test
    public void listSortsByDateAndDeletesSelectedWithTheirAlarms() {
        ReminderDatabase db = new ReminderDatabase(app);
        // stored later month first: the order must come from the month, not from the day
        int february = db.addReminder(new Reminder("February", "5/2/2030", "10:0", "false", "1", "Hour", "true"));
        int january = db.addReminder(new Reminder("January", "20/1/2030", "10:0", "false", "1", "Hour", "true"));
        AlarmReceiver receiver = new AlarmReceiver();
        // Both alarms are registered so that the delete step can be checked for cancelling them;
        // their trigger times do not matter here.
        receiver.setAlarm(app, Calendar.getInstance(), february);
        receiver.setAlarm(app, Calendar.getInstance(), january);

        Remindly_Main_Activity activity = start();
        assertEquals("January", title(activity.reminderList, 0));
        assertEquals("February", title(activity.reminderList, 1));

        // A long click on the first row starts action mode, and a plain click on the second row
        // adds it to the selection; the empty database afterwards shows that both were selected.
        activity.reminderList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        activity.reminderList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The action mode is read from the AppCompat delegate's private mActionMode field, because
        // the test calls the callback directly instead of tapping a toolbar.
        ActionMode mode = ReflectionHelpers.getField(activity.getDelegate(), "mActionMode");
        // The discard item is taken from the mode's own menu and handed to the callback as a tap
        // would hand it.
        activity.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.discard_reminder));

        assertTrue(db.getAllReminders().isEmpty());
        assertEquals(View.VISIBLE, activity.noReminderText.getVisibility());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No scheduled alarm remains, so the deletion cancelled both alarms set above.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void switchOnStartsServiceThatSetsTheAlarms() {
        ReminderTestSupport.prepare(app);
        Calendar due = Calendar.getInstance();
        // Two days ahead keeps the due time in the future whatever the clock reads. Seconds and
        // milliseconds are zeroed because the stored time holds only hours and minutes: at
        // 14:07:33.250 on day 10, for example, the row gets day 12 and 14:7, and the alarm is
        // expected at 14:07:00.000.
        due.add(Calendar.DAY_OF_MONTH, 2);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        new ReminderDatabase(app).addReminder(new Reminder("Pills", due.get(Calendar.DAY_OF_MONTH) + "/"
                + (due.get(Calendar.MONTH) + 1) + "/" + due.get(Calendar.YEAR),
                due.get(Calendar.HOUR_OF_DAY) + ":" + due.get(Calendar.MINUTE), "false", "1", "Hour", "true"));

        Remindly_Main_Activity activity = start();
        // Turning the switch on must start ReminderService, and the service is then run by hand
        // because Robolectric only records the start.
        activity.onOffSwitch.setChecked(true);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 runs the service's
        // scheduling once.
        Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The single alarm must fire at the zeroed due time, in milliseconds.
        assertEquals(due.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void serviceAsksForExactAlarmsAndKeepsTheStartOfARepeatInAnUnknownUnit() {
        // With exact alarms refused, the service is expected to open the settings screen that
        // requests them.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // The on flag is written to Tray preferences directly, since this test never touches the
        // switch.
        new AppPreferences(app).put("tb_reminder_onoff", true);
        // stored while the app ran in German
        new ReminderDatabase(app).addReminder(new Reminder("Pills", "1/1/2020", "10:0", "true", "1", "Stunde", "true"));

        // The repeat unit Stunde is not a unit the service knows, and the reminder's start lies in
        // the past; the service must still schedule it, exactly at its stored date and time.
        Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);

        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(app).getNextStartedActivity().getAction());
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so JANUARY matches the stored month 1; seconds and
        // milliseconds are cleared to match the minute-level stored time.
        start.set(2020, Calendar.JANUARY, 1, 10, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(start.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }
}
