/*
 * Turns a tap on the proximity map into a saved home zone. Without fine location permission it
 * only requests that permission. With permission it registers a 50 m geofence around the tap
 * through the activity's geofencingClient. Transitions are delivered to LocationAlertIntentService
 * and the outcome goes to AddPoiCompleteListener. In both cases the tap then gets a marker and is
 * appended to the "ProximitySavedPoints" list kept by the activity, so a point can be saved with
 * no geofence behind it.
 */
package de.torrorex;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class ProximityMapClickListener implements GoogleMap.OnMapClickListener {

    public final Proximity_Alert_Activity proximityActivity;

    public ProximityMapClickListener(Proximity_Alert_Activity proximityActivity) {
        this.proximityActivity = proximityActivity;
    }

    @Override
    public final void onMapClick(LatLng point) {

        double lat = point.latitude;
        double lng = point.longitude;

        // When permission is missing, no geofence is built for this tap; only the request, the
        // marker and the save below happen.
        int REQUEST_CODE_PERMISSIONS = 1;
        String[] REQUIRED_PERMISSIONS = new String[]{

                Manifest.permission.ACCESS_FINE_LOCATION};
        // Check if necessary permissions are granted
        if (ContextCompat.checkSelfPermission(proximityActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request location permissions if not already granted
            ActivityCompat.requestPermissions(proximityActivity, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        } else {
            // The id is the two coordinates joined by a dash, e.g. 52.52 and 13.405 give
            // "52.52-13.405"; tapping the same point twice gives the same id.
            String requestId = lat + "-" + lng;
            // Radius in metres, cast to float for setCircularRegion.
            double radius = 50;
            double lat1 = lat;
            double lng1 = lng;
            // Set up the geofence and the pending intent for geofence events
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(requestId)
                    .setCircularRegion(
                            lat1,
                            lng1,
                            (float) radius
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                            Geofence.GEOFENCE_TRANSITION_DWELL)
                    .setLoiteringDelay(10000)
                    .build();

            // INITIAL_TRIGGER_DWELL also reports a device that is already inside once the
            // loitering delay passes. Request code 0 with the same intent means all geofences
            // share one PendingIntent. It is mutable, so the transition can be filled in.
            proximityActivity.geofencingClient.addGeofences(new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL).addGeofence(geofence).build(),
                    PendingIntent.getService(proximityActivity, 0, new Intent(proximityActivity, LocationAlertIntentService.class), PendingIntent.FLAG_MUTABLE)).addOnCompleteListener(new AddPoiCompleteListener(proximityActivity));
        }
        // Create starting coordinate point
        LatLng myPosition = new LatLng(point.latitude, point.longitude);


        // Add marker to current position
        Marker locationMarker = proximityActivity.map.addMarker(new MarkerOptions().position(myPosition).title("Home Zoone"));
        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));
        ArrayList<LatLng> proximitySavedPoints = new ArrayList<LatLng>();
        // A null list means nothing is stored yet, so the empty list created above is used
        // instead.
        if (proximityActivity.getArrayList("ProximitySavedPoints") != null) {
            proximitySavedPoints = proximityActivity.getArrayList("ProximitySavedPoints");
        }
        proximitySavedPoints.add(myPosition);
        // The full list, earlier points included, is written back on every tap, so repeated taps
        // on one spot store duplicates.
        proximityActivity.saveArrayList(proximitySavedPoints, "ProximitySavedPoints");
    }
}
