/*
 * Presses and releases the dead-man button with raw touch events. It checks the label while the
 * button is held, that release opens the dead-man alarm screen, and that the label returns
 * afterwards.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMButtonActivityTest {

    @Test
    public void holdingAndReleasingTheButtonOpensTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        DMButtonActivity activity = Robolectric.setupActivity(DMButtonActivity.class);
        Button button = activity.findViewById(R.id.button1);

        // obtain takes the down time, event time, action, x, y and meta state; down and up share
        // down time 0, so they form one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(activity.getString(R.string.dm_button_text2), button.getText().toString());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        PanicAlarmTestSupport.nextStarted(app, DMButtonAlarmActivity.class);
        assertEquals(activity.getString(R.string.dm_button_text1), button.getText().toString());
    }
}
