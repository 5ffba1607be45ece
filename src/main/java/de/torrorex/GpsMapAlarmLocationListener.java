/*
 * Receives location updates for the GPS map alarm screen, but acts only when the activity's map is
 * ready and googleMap is not null. In that case it saves the fix as floats through
 * savePointLocation, clears the map, places one marker titled with the four-decimal coordinates
 * and animates the camera to it at zoom 17. Provider and status callbacks do nothing.
 */
package de.torrorex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

public final class GpsMapAlarmLocationListener implements LocationListener {

    public final GPSMapAlarmActivity gpsMapAlarmActivity;

    public GpsMapAlarmLocationListener(GPSMapAlarmActivity gpsMapAlarmActivity) {

        this.gpsMapAlarmActivity = gpsMapAlarmActivity;

    }

    @Override
    public void onLocationChanged(Location location) {

        GPSMapAlarmActivity activity = this.gpsMapAlarmActivity;

        if (activity.mapReady) {
            if (activity.googleMap != null) {
                // Saving happens inside the map checks, so fixes that arrive before the map is
                // ready are dropped entirely. The float casts keep about seven significant digits.
                activity.savePointLocation((float) (location.getLatitude()), (float) (location.getLongitude()));
                activity.googleMap.clear();
                final double latitude = location.getLatitude();
                final double longitude = location.getLongitude();

                final LatLng MarkerPoint = new LatLng(latitude, longitude);

                // Each coordinate in the title is rounded to four decimals, e.g. 13.404954 shows
                // as "13.4050".
                final DecimalFormat df = new DecimalFormat("#0.0000");

                final String lat1 = df.format(latitude);
                final String lng1 = df.format(longitude);

                activity.googleMap.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(location.getLatitude(), location.getLongitude()))
                        .title("Lat.: " + lat1 + " | Long: " + lng1)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));

                activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // do nothing
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
        // do nothing
    }
}
