/*
 * Robolectric tests for the map screen: a contact number and the location permissions are set up,
 * the screen is opened, simulated positions are fed to it, and the tests check the camera, the
 * Tray values and the services. `open()` builds the screen and drains the main looper. `fix()`
 * simulates a position and drains the looper again. Each test calls `open()` before `fix()`, so
 * the screen is already listening when the position arrives. Tray values written by the screen are
 * read back through the shared `AppPreferences` instance.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostTestRunner.class)
public class GPSMapActivityTest {

    private Application app;
    private AppPreferences tray;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tray = new AppPreferences(app);
        // Each test starts with one stored contact number.
        tray.put("CONTACTONENUMBER", "0151 234567");
        // All three location permissions are granted in advance, so the screen's location requests
        // need no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** A position from the provider the screen listens to. */
    private void fix(double lat, double lng) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        Criteria criteria = new Criteria();
        // A coarse criterion with enabled providers only picks the provider name the simulated
        // position is tagged with.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        Location location = new Location(manager.getBestProvider(criteria, true));
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Draining the main looper delivers the simulated position to listeners before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private GPSMapActivity open() {
        // `setup()` takes the activity through create, start and resume, and the idle lets work
        // posted during startup finish.
        GPSMapActivity activity = Robolectric.buildActivity(GPSMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void mapFollowsAndEditsAreStored() {
        // With the radius toggle stored as true beforehand, the alarm switch starts checked.
        tray.put("togglebtn_radius", true);
        GPSMapActivity activity = open();
        assertTrue(activity.alarmSwitch.isChecked());
        fix(52.52, 13.40);
        // The camera centre follows the fix, compared to within 1e-9 degrees.
        assertEquals(52.52, activity.googleMap.getCameraPosition().target.latitude, 1e-9);

        // Editing the radius stores it as a long. The default of 100 would only be returned if
        // nothing were stored.
        activity.pointRadiusField.setText("250");
        assertEquals(250L, tray.getLong("point_radius_key", 100));
        // A radius edit disarms the switch and writes `togglebtn_radius` as false; the default of
        // true means the check passes only on a stored false.
        assertFalse(activity.alarmSwitch.isChecked());
        assertFalse(tray.getBoolean("togglebtn_radius", true));

        activity.repeatToggle.performClick();
        activity.followToggle.performClick();
        // The defaults are the opposite of the expected values, so each assertion proves that the
        // click wrote its toggle.
        assertTrue(tray.getBoolean("togglebtn_repeat", false));
        assertFalse(tray.getBoolean("togglebtn_follow", true));
    }

    @Test
    public void armingStoresCentreAndRadiusAndStartsTheWatch() {
        GPSMapActivity activity = open();
        fix(52.52, 13.40);
        activity.pointRadiusField.setText("250");
        // Services started while the screen opened are cleared, so only those started by arming
        // are inspected.
        shadowOf(app).clearStartedServices();

        activity.alarmSwitch.setChecked(true);
        // The centre is stored as a float, so 52.52 is compared with a 1e-4 tolerance.
        assertEquals(52.52f, tray.getFloat("RADIUS_LATITUDE_KEY", 0), 1e-4);
        assertEquals(13.40f, tray.getFloat("RADIUS_LONGITUDE_KEY", 0), 1e-4);
        assertEquals(250L, tray.getLong("point_radius_key", 100));
        // The circle drawn on the map uses the 250 entered above.
        assertEquals(250.0, activity.googleMap.getCircles().get(0).getRadius(), 1e-9);
        // Arming starts `Reactivate` first and then `GPSMapService`, in that order.
        assertEquals(Reactivate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GPSMapService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.alarmSwitch.setChecked(false);
        // Unchecking the switch stops `GPSMapService`.
        assertEquals(GPSMapService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
