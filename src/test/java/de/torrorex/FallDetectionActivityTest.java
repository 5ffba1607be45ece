/*
 * Toggles the fall-detection switch. It checks that the switch starts and stops the detector
 * service and stores its state in the tray preferences. It also checks that while a movement reset
 * is flagged, the switch springs back off with a toast and no service.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FallDetectionActivityTest {

    @Test
    public void switchStartsAndStopsTheDetector() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        FallDetectionActivity activity = Robolectric.setupActivity(FallDetectionActivity.class);
        // Runs the work posted during setup before the switch is used.
        ShadowLooper.idleMainLooper();

        activity.fallAlarmSwitch.setChecked(true);
        assertEquals(FallDetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The default false means the check needs true actually written.
        assertTrue(new AppPreferences(app).getBoolean("togglebtn_onoff_fall", false));

        activity.fallAlarmSwitch.setChecked(false);
        assertEquals(FallDetectorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchRefusesWhileTheMovementResetRuns() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        new AppPreferences(app).put("movementreset", true);
        FallDetectionActivity activity = Robolectric.setupActivity(FallDetectionActivity.class);
        ShadowLooper.idleMainLooper();

        activity.fallAlarmSwitch.setChecked(true);
        // The switch is unchecked again, so a refused turn-on shows at once on the screen.
        assertFalse(activity.fallAlarmSwitch.isChecked());
        // Nothing was queued to start, so the refusal happens before any service start.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.sensorcheck_fall), ShadowToast.getTextOfLatestToast());
    }
}
