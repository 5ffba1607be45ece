/*
 * Checks that the start button on the panic screen launches the manual alarm screen. It builds
 * PanicActivity under Robolectric after the shared alarm set-up, then reads the next activity
 * start the application recorded.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanicActivityTest {

    @Test
    public void startButtonOpensTheManualPanicAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        PanicActivity panic = Robolectric.buildActivity(PanicActivity.class).setup().get();

        // The click only records a start request in the shadow application, and no alarm activity
        // is built here, so the assertion compares class names.
        panic.findViewById(R.id.button1).performClick();

        assertEquals(PanicAlarmActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
