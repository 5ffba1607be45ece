/*
 * Checks the proximity-alert flow. Tapping the map adds a point, shown by a toast, a marker and an
 * entry in the saved list. A GPS jump from far away to next to that point is then expected to
 * start LocationAlertIntentService, whose handler posts the entered notification. The remove
 * button clears both markers and saved points.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Proximity_Alert_ActivityTest {

    /**
     * Feeds one GPS position at longitude 13.40 to the location shadow and idles the main looper
     * so listeners get it before the next step.
     */
    private void fix(Application app, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(13.40);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedPointsGeofenceEnteredPostsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Proximity_Alert_Activity activity = Robolectric.buildActivity(Proximity_Alert_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.map.click(new LatLng(52.52, 13.40));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.AddPOI_Corona), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.map.getMarkers().size());
        // The saved list under ProximitySavedPoints holds the exact tapped LatLng.
        assertEquals(new LatLng(52.52, 13.40), activity.getArrayList("ProximitySavedPoints").get(0));

        // The first position is 0.08 degrees north, about 0.08 × 111 km ≈ 8.9 km from the point.
        // The second is 0.0001 degrees north, about 11 m away. This move from outside to inside is
        // what the test expects to start the geofence service.
        fix(app, 52.60);
        fix(app, 52.5201);
        Intent geofence = shadowOf(app).getNextStartedService();
        assertEquals(LocationAlertIntentService.class.getName(), geofence.getComponent().getClassName());
        // The recorded intent is handed to onHandleIntent directly, since Robolectric does not run
        // started services itself.
        Robolectric.buildService(LocationAlertIntentService.class, geofence).create().get().onHandleIntent(geofence);
        // The entered notification is expected under id 0.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.enteredPOI_Corona), posted.extras.getString(Notification.EXTRA_TITLE));

        activity.findViewById(R.id.remove_loc_alert).performClick();
        ShadowLooper.idleMainLooper();
        // Removal must clear both the map markers and the stored list.
        assertTrue(activity.map.getMarkers().isEmpty());
        assertTrue(activity.getArrayList("ProximitySavedPoints").isEmpty());
    }
}
