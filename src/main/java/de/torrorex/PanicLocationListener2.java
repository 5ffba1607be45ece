/*
 * Receives location updates for a PanicButtonAlarmActivity. Each fix is stored through
 * saveLocation and, once the activity's map is ready, drawn as the only marker with the camera
 * moved onto it. The status and provider callbacks do nothing.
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

public final class PanicLocationListener2 implements LocationListener {

    public final PanicButtonAlarmActivity panicActivity;

    public PanicLocationListener2(PanicButtonAlarmActivity callingActivity) {
        panicActivity = callingActivity;
    }

    @Override
    public final void onLocationChanged(Location loc) {

        // Narrowed to float only for saveLocation; the map below uses the full double values.
        float lat = (float)loc.getLatitude();
        float lon = (float)loc.getLongitude();

        // Location zurück in die Views übernehmen
        panicActivity.saveLocation(lat, lon);

        PanicButtonAlarmActivity app = panicActivity;
        // Fixes that arrive before the map exists are still saved above; the map only shows a
        // position from the next fix after mapReady is set.
        if (panicActivity.mapReady && panicActivity.map != null) {
            // Actual position
            double latitude = loc.getLatitude();
            double longtitude = loc.getLongitude();
            LatLng koordinaten = new LatLng(latitude, longtitude);
            // Four decimal places, e.g. 48.137154 becomes 48.1372 in the marker title; the decimal
            // separator follows the default locale.
            DecimalFormat numberFormat = new DecimalFormat("#0.0000");
            String NordSued = numberFormat.format(latitude);
            String OstWest = numberFormat.format(longtitude);

            // Show the current location on the map
            app.map.clear(); // Clear previous markers
            // clear() above removes older markers, so only this one remains; setIcon is applied to
            // the Marker that addMarker returns.
            app.map.addMarker((new MarkerOptions()
                    .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
                    .title("Lat.: " + NordSued + " | Long: " + OstWest)))
                    .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));
            // Animates to zoom level 17 instead of jumping there.
            app.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 17.0f));
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
