/*
 * Checks the battery screen against broadcast battery levels. It covers the shown level, the alarm
 * level set with the seek bar, and what the on/off switch starts depending on whether the current
 * level is already under the set one. It also checks that the alarm's stop broadcast resets the
 * screen's pending-alarm flag.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

    @Test
    public void seekBarStoresLevelAndSwitchStartsServiceOrAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", "0151 234567");
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Levels are sent as broadcasts through the application so the screen's registered
        // receiver updates its level text.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        ShadowLooper.idleMainLooper();
        assertEquals("50%", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());

        activity.seekbar.setProgress(30);
        // setProgress alone does not end a drag, so the listener's stop-tracking callback is
        // called by hand; that callback is where the level gets stored.
        shadowOf(activity.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekbar);
        // The default 1 differs from 30, so the check fails if nothing was stored.
        assertEquals(30, tray.getInt("battery_alarm_level", 1));
        assertEquals("30%", activity.levelText.getText().toString());

        // Level 50 is above 30: the watch starts, no alarm.
        activity.toggleSwitch.setChecked(true);
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.toggleSwitch.setChecked(false);
        // The default true means this passes only if false was actually written.
        assertFalse(tray.getBoolean("togglebtn_akku", true));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        ShadowLooper.idleMainLooper();
        // Already below the set level: switching on raises the alarm at once.
        activity.toggleSwitch.setChecked(true);
        assertEquals(BatteryAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The alarm's stop broadcast clears the request, so the screen may raise it again.
        app.sendBroadcast(new Intent("de.TorroRex.BATTERY_ALARM_STOP").putExtra("alarm_aktive", false));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.alarmRequested);
    }
}
