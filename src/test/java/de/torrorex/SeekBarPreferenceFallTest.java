/*
 * Checks that releasing the fall-detection slider restarts FallDetectorService with the new value.
 * With togglebtn_onoff_fall on in Tray, the preference's dialog view is built and progress is set
 * to 60. After onStopTrackingTouch is called, the service built from the recorded start intent is
 * expected to hold threshold 60.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceFallTest {

    @Test
    public void releasingTheSliderRestartsTheDetectorWithTheNewThreshold() {
        Application app = RuntimeEnvironment.getApplication();
        // The detector toggle is switched on first, because the test expects the restart under
        // that condition.
        new AppPreferences(app).put("togglebtn_onoff_fall", true);
        SeekBarPreferenceFall preference = new SeekBarPreferenceFall(app, Robolectric.buildAttributeSet().build());
        // Called directly to build the view holding seekBar; the preference is never shown in a
        // dialog.
        preference.onCreateDialogView();

        preference.seekBar.setProgress(60);
        // The release callback is invoked by hand, since setProgress on its own is not the trigger
        // the test relies on.
        preference.onStopTrackingTouch(preference.seekBar);

        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(FallDetectorService.class.getName(), restart.getComponent().getClassName());
        ServiceController<FallDetectorService> controller =
                Robolectric.buildService(FallDetectorService.class, restart).create().startCommand(0, 1);
        assertEquals(60, controller.get().threshold);
        // Destroys the service so its lifecycle ends within the test.
        controller.destroy();
    }
}
