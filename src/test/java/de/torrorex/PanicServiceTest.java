/*
 * Two checks of PanicService. In the first, switching the panic screen's toggle on stores
 * togglebtn_onoff in Tray and starts the service. The service is built from the recorded intent,
 * and a screen off, on, off broadcast sequence is expected to open PanicButtonAlarmActivity, whose
 * 5-second countdown sends the alarm. The second shows that with the persistent notification
 * turned off, the service still enters the foreground and then leaves it.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PanicServiceTest {

    @Test
    public void threePowerButtonPressesStartTheCountdownThatSends() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        PanicActivity panic = Robolectric.buildActivity(PanicActivity.class).setup().get();
        // Lets the activity's posted start-up work finish before the switch changes.
        ShadowLooper.idleMainLooper();

        panic.onOffSwitch.setChecked(true);
        assertTrue(new AppPreferences(app).getBoolean("togglebtn_onoff", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PanicService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the test builds the service and delivers
        // onStartCommand itself; this registers its receivers before the broadcasts below.
        Robolectric.buildService(PanicService.class, started).create().startCommand(0, 1);

        // Three screen-state changes stand for three power-button presses; this off, on, off order
        // is the sequence the test expects to trigger the alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();

        Intent opened = PanicAlarmTestSupport.nextStarted(app, PanicButtonAlarmActivity.class);
        PanicButtonAlarmActivity alarm = Robolectric.buildActivity(PanicButtonAlarmActivity.class, opened).setup().get();
        // Five seconds matches the timeout values prepare stored, so the countdown ends within
        // this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(alarm.isFinishing());
        PanicAlarmTestSupport.assertAlarmSent(app);
    }

    @Test
    public void withoutThePersistentNotificationTheServiceStillEntersTheForeground() {
        new AppPreferences(RuntimeEnvironment.getApplication()).put("show_persistent_notification", false);
        PanicService service = Robolectric.buildService(PanicService.class).create().startCommand(0, 1).get();
        // The expected foreground id is 9997; isForegroundStopped then shows that the service left
        // the foreground after entering it.
        assertEquals(9997, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
