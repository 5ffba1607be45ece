/*
 * Tests SleepTimerService directly. A 5-minute timer run for two minutes of looper time must
 * report 3 left, mirror that value and the running flag into Tray preferences, and show
 * notification 15 with two actions. A reset start command must then restore the last-used time of
 * 20. A 1-minute timer run past its end must stop and open TimerAlarmActivity, whose 5 s countdown
 * from ReminderTestSupport sends the alarm.
 */
package de.torrorex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;
import de.torrorex.reminder.ReminderTestSupport;

import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void countsDownInForegroundAndResetActionRestartsIt() {
        // The stored last-used time is what a reset returns to, so it is set to 20 to differ from
        // the running 5.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.preference_last_used_time_key), 20).commit();
        ServiceController<SleepTimerService> controller = Robolectric.buildService(SleepTimerService.class).create();
        SleepTimerService service = controller.get();
        service.startTimer(5);
        // Five minutes minus two elapsed leaves 3, since the timer counts whole minutes.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(3, service.getTimeLeft());
        AppPreferences tray = new AppPreferences(app);
        assertEquals(3, tray.getInt("timeLeft", 0));
        assertTrue(tray.getBoolean("is_service_timer_running", false));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(15);
        assertEquals(2, notification.actions.length);

        // withIntent hands the reset action to a second start command, with start id 2.
        controller.withIntent(new Intent(SleepTimerService.ACTION_RESET_TIMER)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(20, service.getTimeLeft());
    }

    @Test
    public void runningOutOpensAlarmScreenWhoseCountdownSends() {
        ReminderTestSupport.prepare(app);
        // Robolectric's AudioManager never lowers a stream below 1: the media is muted already
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        service.startTimer(1);
        // 61 seconds runs one second past the 1-minute timer, so its expiry step has executed.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        Intent alarm = ReminderTestSupport.nextStarted(app, TimerAlarmActivity.class);
        assertFalse(service.getRunning());
        // The alarm screen is built from the exact intent the service started, so its extras carry
        // over.
        Robolectric.buildActivity(TimerAlarmActivity.class, alarm).setup();
        // Six seconds covers the 5 s countdown set by prepare.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ReminderTestSupport.assertAlarmSent(app);
    }
}
