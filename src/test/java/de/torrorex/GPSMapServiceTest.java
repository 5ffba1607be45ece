/*
 * Robolectric tests for the watch service. `setUp()` stores a centre of 52.52/13.40, a 100 m
 * radius and an armed switch. `fix()` advances the clock two seconds and then delivers a position
 * that varies only in latitude. `nextScreen()` pops the next started activity, so each call
 * consumes one start. One test checks a single alarm on leaving the radius. The other checks the
 * delayed, repeatable alarm in repeat mode and its stop broadcast.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostTestRunner.class)
public class GPSMapServiceTest {

    private Application app;
    private AppPreferences tray;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tray = new AppPreferences(app);
        tray.put("RADIUS_LATITUDE_KEY", 52.52f);
        tray.put("RADIUS_LONGITUDE_KEY", 13.40f);
        // The radius is stored as a long, matching how the map screen writes it.
        tray.put("point_radius_key", 100L);
        tray.put("togglebtn_radius", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void fix(double lat) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        Location location = new Location(manager.getBestProvider(criteria, true));
        location.setLatitude(lat);
        location.setLongitude(13.40);
        // the service takes a fix every two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp comes from the same clock the looper just advanced, so the
        // fix counts as current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private String nextScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // This returns null when no activity was started since the last call.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void leavingTheRadiusRaisesTheAlarmOnce() {
        // `startCommand` promotes the service to the foreground with the running notification.
        GPSMapService service = Robolectric.buildService(GPSMapService.class).create().startCommand(0, 1).get();
        assertEquals(ManageNotification_Map.NOTIFICATION_RUNNING, shadowOf(service).getLastForegroundNotificationId());
        fix(52.5205); // about 55 m away
        // A position inside the 100 m radius starts nothing.
        assertNull(nextScreen());
        fix(52.53); // about 1.1 km away
        assertEquals(GPSMapAlarmActivity.class.getName(), nextScreen());
        // Without repeat mode, the service stops itself after raising the alarm.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void repeatModeAlarmsAfterTenSecondsUntilStopped() {
        tray.put("togglebtn_repeat", true);
        GPSMapService service = Robolectric.buildService(GPSMapService.class).create().startCommand(0, 1).get();
        fix(52.53);
        // In repeat mode, leaving the area does not open the alarm screen at once.
        assertNull(nextScreen());
        // After a further 10 seconds the screen opens and `alarmActive` is set.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(GPSMapAlarmActivity.class.getName(), nextScreen());
        assertTrue(service.alarmActive);
        // The stop broadcast carries `alarm_active` false, and once delivered the service clears
        // its flag.
        app.sendBroadcast(new Intent("de.TorroRex.MAP_ALARM_STOP").putExtra("alarm_active", false));
        ShadowLooper.idleMainLooper();
        assertFalse(service.alarmActive);
    }
}
