/*
 * Handles location updates for the voice alarm. Each fix is first written through the activity's
 * saveLocationToPreferences. When the map is ready and not null, the map is redrawn with a single
 * marker titled with the rounded coordinates, and the camera zooms to it. The position is saved on
 * every update, whether or not a map is shown.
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

public final class VoiceAlarmLocationListener implements LocationListener
{
    private final VoiceAlarmActivity activity;

    public VoiceAlarmLocationListener(VoiceAlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        // Narrowed to float only for the preference save. The marker and the camera use the full
        // double values.
        float lat = (float) loc.getLatitude();
        float lng = (float) loc.getLongitude();

        activity.saveLocationToPreferences(lat, lng);

        // Both the ready flag and a non-null map are required, so an update that arrives before
        // the map object exists only saves the point.
        if (activity.mapReady && activity.map != null)
        {
            // Clearing first keeps a single marker for the current position.
            activity.map.clear();

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            LatLng point = new LatLng(latitude, longitude);
            // The title shows four decimals, for example 48.137154 becomes 48.1372. The separator
            // follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0000");

            String myLatitude = decimalFormat.format(latitude);
            String myLongitude = decimalFormat.format(longitude);

            activity.map.addMarker(new MarkerOptions()
                            .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
                            .title("Lat.: " + myLatitude + " | Long: " + myLongitude)
            ).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));

            // Zoom level 17.0 shows the streets around the new position.
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(loc.getLatitude(), loc.getLongitude()),
                    17.0f
            ));
        }
    }

    /**
     * Provider and status callbacks are left empty; this listener only reacts to new fixes.
     */
    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
