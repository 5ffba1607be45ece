/*
 * Receives location updates for the battery alarm screen and hands each fix to the activity's
 * saveLocation as float latitude and longitude. Only once the activity reports mapReady and holds
 * a non-null map does it redraw that map: the map is cleared, one titled marker is placed at the
 * fix and the camera is animated to it. The listener keeps only the activity reference and reads
 * its mapReady and map fields on every update. Provider and status callbacks do nothing.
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

public final class BatteryAlarmLocationListener implements LocationListener {

    public final BatteryAlarmActivity batteryAlarmActivity;

    public BatteryAlarmLocationListener(BatteryAlarmActivity batteryAlarmActivity) {

        this.batteryAlarmActivity = batteryAlarmActivity;

    }

    @Override
    public void onLocationChanged(Location location) {

        // Casting to float keeps about seven significant digits, so the saved position is coarser
        // than the double values used for the marker below.
        final float lat = (float) (location.getLatitude());
        final float lng = (float) (location.getLongitude());

        BatteryAlarmActivity activity = this.batteryAlarmActivity;
        // Saving comes before the map checks, so the position is recorded even while the map is
        // not ready yet.
        activity.saveLocation(lat, lng);

        if (activity.mapReady) {
            if (activity.map != null) {
                // Clearing first removes the previous marker, so only the newest fix is shown.
                activity.map.clear();
                final double latitude = location.getLatitude();
                final double longitude = location.getLongitude();
                final LatLng MarkerPoint = new LatLng(latitude, longitude);

                // The pattern keeps four decimals and at least one integer digit in the default
                // locale's format, e.g. 52.520008 becomes "52.5200".
                final DecimalFormat df = new DecimalFormat("#0.0000");

                final String lat1 = df.format(latitude);
                final String lng1 = df.format(longitude);

                activity.map.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(location.getLatitude(), location.getLongitude()))
                        .title("Lat.: " + lat1 + " | Long: " + lng1)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));

                // Zoom level 17 centres the camera closely on the new fix.
                activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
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
