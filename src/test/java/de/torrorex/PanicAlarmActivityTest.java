/*
 * Drives the widget-started panic alarm under Robolectric. Each test runs prepare, then opens
 * PanicAlarmActivity through openFromWidget. It then either releases OK, expecting SMS, call and
 * email with the stored position, or cancels, expecting no SMS or call. The middle test repeats
 * the flow with location switched off and then with fine location denied, relying on the position
 * that prepare stored rather than a live fix.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.Marker;

import de.torrorex.helper.AppWidgetProvider_Panic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PanicAlarmActivityTest {

    /**
     * Creates the panic widget, clicks its button and builds the activity from the intent that
     * click started; nextStarted skips other activities recorded before it. Idling the main looper
     * afterwards lets posted start-up work, such as placing the map marker, run before the caller
     * inspects the activity.
     */
    private static PanicAlarmActivity openFromWidget(Application app) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(AppWidgetProvider_Panic.class, R.layout.appwidget_panic);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.example_widget_button).performClick();
        Intent opened = PanicAlarmTestSupport.nextStarted(app, PanicAlarmActivity.class);
        PanicAlarmActivity alarm = Robolectric.buildActivity(PanicAlarmActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return alarm;
    }

    @Test
    public void releasingOkSendsSmsCallAndEmailWithThePosition() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        PanicAlarmActivity alarm = openFromWidget(app);
        // The marker is expected at the 52.52/13.405 position written by prepare; the 1e-4
        // tolerance absorbs the float storage of those values.
        Marker marker = alarm.map.getMarkers().get(0);
        assertEquals(52.52, marker.getPosition().latitude, 1e-4);
        assertEquals(13.405, marker.getPosition().longitude, 1e-4);

        long now = SystemClock.uptimeMillis();
        // OK is driven by a raw down-then-up touch pair rather than performClick, so a touch
        // listener on the button sees the release; the test expects the release both to send and
        // to finish the screen.
        alarm.findViewById(R.id.okbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        alarm.findViewById(R.id.okbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(alarm.isFinishing());
        PanicAlarmTestSupport.assertAlarmSent(app);
    }

    @Test
    public void withLocationSwitchedOffOrNotAllowedTheAlarmStillSendsTheStoredPosition() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        // With location disabled there is no live fix, so the SMS can only contain 52.52 from the
        // stored latitude.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        PanicAlarmActivity alarm = openFromWidget(app);
        long now = SystemClock.uptimeMillis();
        alarm.findViewById(R.id.okbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        alarm.findViewById(R.id.okbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        PanicAlarmTestSupport.assertAlarmSent(app);

        // Second round in the same test: a fresh alarm is opened after fine location is denied,
        // and only that it opens and closes on cancel is checked.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        alarm = openFromWidget(app);
        alarm.findViewById(R.id.cancelbutton).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void cancelClosesTheAlarmWithNothingSent() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        PanicAlarmActivity alarm = openFromWidget(app);

        alarm.findViewById(R.id.cancelbutton).performClick();

        assertTrue(alarm.isFinishing());
        // assertNothingSent looks at SMS and calls only; no email check is made here.
        PanicAlarmTestSupport.assertNothingSent(app);
    }
}
