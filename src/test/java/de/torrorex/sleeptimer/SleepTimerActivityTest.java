/*
 * Runs the sleep-timer screen against one real SleepTimerService object. The service is created
 * first and its binder is registered with the shadow application, so the activity's bindService
 * connects to that same instance. The test sets the arc to 10 and taps through start, extend and
 * stop. After each step it checks the service's state, its foreground notification and the stored
 * last-used time.
 */
package de.torrorex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void screenStartsExtendsAndStopsTheTimer() {
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        // Registering the binder before the activity is built routes the activity's bind to this
        // service, whose fields the test then reads directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTimerService.class), service.onBind(new Intent()));
        SleepTimerActivity activity = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.seekArc.setProgress(10);
        activity.fab.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.getRunning());
        // Notification id 15 is the foreground id; SleepTimerServiceTest reads the same id.
        assertEquals(15, shadowOf(service).getLastForegroundNotificationId());
        // The arc value from start is saved as the last-used time.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.preference_last_used_time_key), 0));

        activity.extendButton.performClick();
        ShadowLooper.idleMainLooper();
        // Extending from 10 adds 15, giving 25 minutes, which the label shows as hours:minutes.
        assertEquals(25, service.getTimeLeft());
        assertEquals("0:25", activity.seekArcProgress.getText().toString());

        // The same button stops a running timer, which also ends the foreground state.
        activity.fab.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(service.getRunning());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
