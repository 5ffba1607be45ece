/*
 * Covers the silent alarm. Started from its widget, it is expected to finish and send once 10
 * seconds of looper time pass with no user action. Started directly and dismissed with OK, it
 * finishes, and nothing is sent after it is torn down and 11 seconds pass.
 */
package de.torrorex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import de.torrorex.helper.AppWidgetProvider_Silent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SilentPanicAlarmActivityTest {

    @Test
    public void widgetStartsASilentAlarmThatSendsAfterTenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(AppWidgetProvider_Silent.class, R.layout.appwidget_silent);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.example_widget_button).performClick();
        Intent opened = PanicAlarmTestSupport.nextStarted(app, SilentPanicAlarmActivity.class);
        SilentPanicAlarmActivity alarm = Robolectric.buildActivity(SilentPanicAlarmActivity.class, opened).setup().get();

        // Exactly 10 seconds must be enough here; this is longer than the 5-second timeouts
        // prepare stores.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(alarm.isFinishing());
        PanicAlarmTestSupport.assertAlarmSent(app);
    }

    @Test
    public void okAbortsTheSilentAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        // Built without a widget intent, with the controller kept so the lifecycle can be driven
        // to destroy.
        ActivityController<SilentPanicAlarmActivity> controller =
                Robolectric.buildActivity(SilentPanicAlarmActivity.class).setup();
        ShadowLooper.idleMainLooper();

        controller.get().findViewById(R.id.okbutton).performClick();
        assertTrue(controller.get().isFinishing());
        // Pause, stop and destroy run the teardown first. The 11-second idle then passes the
        // 10-second mark, so any countdown still pending would have sent.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        PanicAlarmTestSupport.assertNothingSent(app);
    }
}
