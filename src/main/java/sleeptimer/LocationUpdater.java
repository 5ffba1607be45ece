package sleeptimer;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.mail.imap.x_2;

import de.torrorex.R;
import de.torrorex.sleeptimer.TimerAlarmActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Passes each location fix to the activity. When the map is shown, it also redraws a single marker
 * there and moves the camera to it.
 */
public final class LocationUpdater implements LocationListener {

    public LocationUpdater(final TimerAlarmActivity activity) {
        this.activity = activity;
    }

    public final TimerAlarmActivity activity;

    public final void onLocationChanged(final Location location) {
        // The coordinates are narrowed to float before being handed to the activity.
        activity.updateLocation((float) location.getLatitude(), (float) location.getLongitude());
        if (activity.mapShown) {
            final GoogleMap map = activity.map;
            // The map may still be null before it has loaded; in that case only the activity
            // update above happens.
            if (map != null) {
                // Clearing first keeps only the newest marker on the map.
                map.clear();
                final double latitude = location.getLatitude();
                final double longitude = location.getLongitude();
                new LatLng(latitude, longitude);
                // Four decimal places; for example, 52.520008 formats as "52.5200".
                final NumberFormat fmt = new DecimalFormat("#0.0000");
                final String latString = fmt.format(latitude);
                final String longString = fmt.format(longitude);
                final GoogleMap markerMap = activity.map;
                final MarkerOptions options = x_2.e("Lat.: ", latString, " | Long: ", longString, new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
                x_2.p(R.drawable.icon, options, markerMap);
                // Animates the camera to the fix at zoom level 17 rather than jumping there.
                activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0f));
            }
        }
    }

    /**
     * Provider and status changes are ignored.
     */
    public final void onProviderDisabled(final String provider) {
    }

    public final void onProviderEnabled(final String provider) {
    }

    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
}
