/*
 * Exercises the ToggleVibratePhone broadcast receiver by sending its package-scoped action
 * broadcasts, then reads the shadow Vibrator and NotificationManager. A first toggle must start
 * vibrating and post a tap-to-stop notification whose content intent names the receiver class.
 * Firing that intent, a second toggle, or the stop action must each end the vibration and leave no
 * notification. The receiver's static vibrator and vibrating fields are reset before every test
 * because they are static, so they are not rebuilt along with each test's application.
 */
package de.torrorex.itracing2.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToggleVibratePhoneTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ToggleVibratePhone.vibrator = null;
        ToggleVibratePhone.vibrating = false;
    }

    private void broadcast(String action) {
        // setPackage limits delivery to this app's receivers. Idling the main looper lets
        // onReceive run before the caller's assertions.
        app.sendBroadcast(new Intent("de.torrorex.itracing2.action." + action).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looked up on each use; the shadow's isVibrating reflects the last vibrate or cancel call
     * made on it.
     */
    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void toggleStartsAndTheNotificationTapStops() throws Exception {
        broadcast("TOGGLE_VIBRATE_PHONE");
        assertTrue(shadowOf(vibrator()).isVibrating());
        // The notification posted under id 453437 must exist and carry the stop prompt as its
        // text.
        Notification shown = shadowOf(notifications).getNotification(453437);
        assertNotNull(shown);
        assertEquals("Tap to stop the vibration", shadowOf(shown).getContentText().toString());

        // Android 8 and later deliver a broadcast to a manifest receiver only when it names it
        assertEquals(ToggleVibratePhone.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Sending the PendingIntent delivers its saved broadcast, and idling the looper lets the
        // receiver handle it before the checks.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void secondToggleAndStopActionStop() {
        broadcast("TOGGLE_VIBRATE_PHONE");
        // Two toggles in a row must leave the phone still with no notification, so the second
        // toggle acts as a stop.
        broadcast("TOGGLE_VIBRATE_PHONE");
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(0, shadowOf(notifications).size());

        // From this stopped state, START and then STOP must turn vibration on and then fully off,
        // with no notification left behind.
        broadcast("START_VIBRATE_PHONE");
        assertTrue(shadowOf(vibrator()).isVibrating());
        broadcast("STOP_VIBRATE_PHONE");
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(0, shadowOf(notifications).size());
    }
}
