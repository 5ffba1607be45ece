/*
 * Starts the battery watch service with the alarm switched on at level 30 and feeds it battery
 * broadcasts. It checks that the service runs in the foreground, restarts sticky, and opens the
 * alarm screen once when the level drops below the set level.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    /**
     * With scale 100 the level equals the percentage; for example, a level of 20 out of 100 is
     * 20%.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true)
                .putExtra("level", level).putExtra("scale", 100);
    }

    @Test
    public void levelBelowSetLevelRaisesAlarmOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences tray = new AppPreferences(app);
        tray.put("togglebtn_akku", true);
        tray.put("battery_alarm_level", 30);
        BatteryService service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1).get();
        assertEquals(9998, shadowOf(service).getLastForegroundNotificationId());
        // A sticky restart hands in no intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));

        app.sendBroadcast(battery(50));
        ShadowLooper.idleMainLooper();
        // 50 is above 30, so nothing opens.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(battery(20));
        ShadowLooper.idleMainLooper();
        assertEquals(BatteryAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(battery(19));
        ShadowLooper.idleMainLooper();
        // A further drop to 19 after the alarm was raised at 20 starts nothing, so the alarm is
        // not repeated.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
