/*
 * Calls the boot receiver directly with a boot-completed intent. With default settings it opens
 * nothing. With autostart on and the sleep timer marked as running, it opens the main screen and
 * starts the sleep timer service again.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import de.torrorex.sleeptimer.SleepTimerService;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootUpReceiverTest {

    @Test
    public void bootOpensMainScreenOnlyWithAutostart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootUpReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedActivity());

        // commit writes synchronously, so the receiver sees the setting on the very next call.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_autostart", true).commit();
        new AppPreferences(app).put("is_service_timer_running", true);
        new BootUpReceiver().onReceive(app, boot);
        assertEquals(GPSBodyGuardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a running sleep timer is restored
        assertEquals(SleepTimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
