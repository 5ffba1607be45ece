/*
 * Handles location updates for the call-SMS alarm. Each fix is first stored on the activity
 * through savePoint. Once the activity's MapReady flag is set, the map is redrawn with a single
 * titled marker at that fix and the camera zooms to it. Because the point is saved before the map
 * check, positions are kept even while the map is not ready.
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
 * LocationListener für den Call-SMS-Alarm.
 */
public final class CallSMSLocationListener implements LocationListener
{
    private final CallSMSAlarmActivity activity;

    public CallSMSLocationListener(CallSMSAlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        // Narrowed to float only for savePoint. The marker and the camera below use the full
        // double values.
        float lat = (float) loc.getLatitude();
        float lng = (float) loc.getLongitude();

        activity.savePoint(lat, lng);

        if (activity.MapReady)
        {
            // Clearing first keeps only the newest marker on the map.
            activity.map.clear();

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            LatLng point = new LatLng(latitude, longitude);
            // The title shows four decimals, for example latitude 52.520008 becomes 52.5200. The
            // decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0000");

            String myLatitude = decimalFormat.format(latitude);
            String myLongitude = decimalFormat.format(longitude);

            activity.map.addMarker(new MarkerOptions()
                            .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
                            .title("Lat.: " + myLatitude + " | Long: " + myLongitude)
            ).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));

            // Zoom level 17.0 is close enough to show individual streets around the marker.
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(loc.getLatitude(), loc.getLongitude()), 17.0f));
        }
    }

    /**
     * Provider and status changes need no handling for this alarm.
     */
    @Override public void onProviderDisabled(String provider) { }
    @Override public void onProviderEnabled(String provider) { }
    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
}
