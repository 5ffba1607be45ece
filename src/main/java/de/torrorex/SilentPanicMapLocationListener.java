/*
 * Handles location updates for the silent panic alarm. Each fix is first stored through the
 * activity's saveLocation. When the activity's mapReady flag is set, the map is cleared, one
 * marker titled with the rounded coordinates is placed at the fix, and the camera zooms to it.
 * Saving comes before the map check, so positions are recorded even before the map can show them.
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

/**
 * LocationListener für die Stille-Panik-Location.
 */
public final class SilentPanicMapLocationListener implements LocationListener
{
    private final SilentPanicAlarmActivity activity;

    public SilentPanicMapLocationListener(SilentPanicAlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        // Narrowed to float only for saveLocation. The marker and the camera use the full double
        // values.
        float lat = (float) loc.getLatitude();
        float lng = (float) loc.getLongitude();

        activity.saveLocation(lat, lng);

        if (activity.mapReady)
        {
            // Clearing first keeps only the newest marker on the map.
            activity.map.clear();

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            LatLng point = new LatLng(latitude, longitude);
            // The title shows four decimals, for example longitude 13.404954 becomes 13.4050. The
            // decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0000");

            String myLatitude = decimalFormat.format(latitude);
            String myLongitude = decimalFormat.format(longitude);

            activity.map.addMarker(new MarkerOptions()
                .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
                .title("Lat.: " + myLatitude + " | Long: " + myLongitude)
            ).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));

            // Zoom level 17.0 shows the streets around the marker.
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(loc.getLatitude(), loc.getLongitude()), 17.0f));
        }
    }

    /**
     * Provider and status changes need no handling for this listener.
     */
    @Override public void onProviderDisabled(String provider) { }
    @Override public void onProviderEnabled(String provider) { }
    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
}
