/*
 * Redraws the GPS map on each location update. The fix is stored as floats under
 * POINT_LATITUDE_KEY and POINT_LONGITUDE_KEY, the map is cleared and a marker with four-decimal
 * coordinates is placed. While the activity's radius toggle is on, a red circle is also drawn
 * around the centre stored under RADIUS_LATITUDE_KEY and RADIUS_LONGITUDE_KEY, which
 * MapRadiusToggleListener saves. The camera follows the fix only when togglebtn_follow is true,
 * which is its default.
 */
package de.torrorex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

import net.grandcentrix.tray.AppPreferences;

public final class MapLocationListener implements LocationListener {

    public final GPSMapActivity mapActivity;

    public MapLocationListener(GPSMapActivity mapActivity) {

        this.mapActivity = mapActivity;

    }

    @Override
    public void onLocationChanged(Location location) {

        final float lat = (float) (location.getLatitude());
        final float lng = (float) (location.getLongitude());

        GPSMapActivity activity = this.mapActivity;

        AppPreferences pointStore = new AppPreferences(activity.getBaseContext());
        // The point is stored before any map call, so it is kept even if drawing throws.
        pointStore.put("POINT_LATITUDE_KEY", lat);
        pointStore.put("POINT_LONGITUDE_KEY", lng);


        // Clearing removes the previous marker and circle, which are then redrawn from scratch.
        activity.googleMap.clear();


        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        final LatLng MarkerPoint = new LatLng(latitude, longitude);

        final DecimalFormat df = new DecimalFormat("#0.0000");

        final String lat1 = df.format(latitude);
        final String lng1 = df.format(longitude);


        final MarkerOptions optionsM = new MarkerOptions()
                .position(MarkerPoint)
                .title("Lat.: " + lat1 + " | Long: " + lng1)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon));

        activity.googleMap.addMarker(optionsM);
        AppPreferences dataPoint = new AppPreferences(activity.getBaseContext());

        // With no saved centre both values default to 0, which would put the circle at latitude 0,
        // longitude 0.
        final float placelatit = dataPoint.getFloat("RADIUS_LATITUDE_KEY", 0);
        final float placelonit = dataPoint.getFloat("RADIUS_LONGITUDE_KEY", 0);

        final LatLng placeMarker = new LatLng(placelatit, placelonit);
        // The radius is in metres, defaults to 100 when point_radius_key is missing, and is
        // truncated from long to int.
        final int radius1 = (int) dataPoint.getLong("point_radius_key", 100);

        // 0x44ff0000 is red at alpha 0x44, which is 68 of 255 or about 27% opacity, with an opaque
        // red outline 8 px wide.
        final CircleOptions optionsc = new CircleOptions()
                .center(placeMarker)
                .radius(radius1)
                .fillColor(0x44ff0000)
                .strokeColor(0xffff0000)
                .strokeWidth(8);

        // The circle is added only while the radius toggle is on; the marker is drawn either way.
        Boolean radiusOn = activity.getRadiusToggle();

        if (radiusOn) {
            activity.googleMap.addCircle(optionsc);
        }

        // Because the default is true, the camera tracks the fix unless togglebtn_follow was
        // stored as false.
        boolean followme1 = dataPoint.getBoolean("togglebtn_follow", true);

        if (followme1) {
            activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MarkerPoint, 17));
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onProviderEnabled(String s) {
        // do nothing
    }

    @Override
    public void onProviderDisabled(String s) {
        // do nothing
    }
}
