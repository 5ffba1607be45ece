/*
 * Tests the alarm screen reached through AlarmReceiver. fire() hands the receiver a reminder id,
 * picks out the started ReminderAlarmActivity intent, checks that the id travelled with it, and
 * builds the activity from that intent. Left alone for six seconds, past the 5 s countdown set by
 * ReminderTestSupport.prepare, the screen must send the SMS, the call and the email. If OK is
 * pressed first, the screen must finish and send nothing.
 */
package de.torrorex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        ReminderTestSupport.prepare(app);
    }

    private ActivityController<ReminderAlarmActivity> fire() {
        // No reminder with id 4 is stored; the test only follows the id from this intent into the
        // started one.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("Reminder_ID", 4));
        Intent shown = ReminderTestSupport.nextStarted(app, ReminderAlarmActivity.class);
        assertEquals(4, shown.getIntExtra("Reminder_ID", 0));
        return Robolectric.buildActivity(ReminderAlarmActivity.class, shown).setup();
    }

    @Test
    public void firedAlarmCountsDownAndSends() {
        fire();
        // Six seconds covers the 5 s timeout from prepare, with one second to spare.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        ReminderTestSupport.assertAlarmSent(app);
    }

    @Test
    public void okEndsAlarmWithNothingSent() {
        ActivityController<ReminderAlarmActivity> controller = fire();
        controller.get().findViewById(R.id.okbutton).performClick();
        assertTrue(controller.get().isFinishing());
        // The activity goes through pause, stop and destroy before time advances, so a countdown
        // that kept running after destruction would show up as a sent alarm.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        ReminderTestSupport.assertNothingSent(app);
    }
}
