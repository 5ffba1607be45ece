package de.torrorex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

// Listener for location updates
/**
 * No real GPS tracking is needed. Just showing the location on the map.
 */
@SuppressWarnings("ALL")
public final class PanicTimerLocationListener implements LocationListener {

    public final PanicAlarmActivityTimer activity;

    public PanicTimerLocationListener(PanicAlarmActivityTimer activity) {
        this.activity = activity;
    }

    /**
     * Every update is saved through savePointToPreferences, even before the map is ready; the
     * map is redrawn only once mapReady is set and map is non-null.
     */
    @Override
    public void onLocationChanged(Location location) {

        // The saved point has float precision, about seven significant digits, so it can differ
        // slightly from the double position used on the map.
        final float latitude = (float) location.getLatitude();
        final float longitude = (float) location.getLongitude();

        // Save the lat & long to preferences
        activity.savePointToPreferences(latitude, longitude);

        // Set the Map to the current location if activity is running
        if (activity.mapReady) {
            if (activity.map != null) {
                // Clearing first keeps a single marker instead of one per update.
                activity.map.clear();
                // Create a LatLng object
                final double lat = location.getLatitude();
                final double lng = location.getLongitude();
                final LatLng latLngPos = new LatLng(lat, lng);
                // Four decimals and at least one integer digit: 52.520008 becomes "52.5200", 0.5
                // becomes "0.5000"; the decimal separator follows the default locale.
                final DecimalFormat MyFormatter = new DecimalFormat("#0.0000");
                final String latLoc = MyFormatter.format(lat);
                final String lngLoc = MyFormatter.format(lng);
                // Set a MarkerOptions
                activity.map.addMarker(new MarkerOptions().position(
                                new LatLng(location.getLatitude(),
                                        location.getLongitude()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon))
                        .title("Lat.: " + latLoc + " | " + "Long: " + lngLoc));

                // Recentres on every update, so panning away is undone at the next fix.
                activity.map.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 17));
            }
        }
    }

    // Unused methods, but need to be there for the
    // implementation to work
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
