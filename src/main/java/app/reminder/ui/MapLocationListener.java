package app.reminder.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.mail.imap.x_2;

import de.torrorex.R;
import de.torrorex.reminder.ReminderAlarmActivity;

import java.text.DecimalFormat;

public final class MapLocationListener
        implements LocationListener
{

    public final ReminderAlarmActivity activity;

    public MapLocationListener(ReminderAlarmActivity reminderalarmactivity)
    {
        activity = reminderalarmactivity;
    }

    public final void onLocationChanged(Location location)
    {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String hour = ReminderAlarmActivity.hour;
        // The point is stored as float on every fix, even when the map is not ready.
        activity.savePoint((float)latitude, (float)longitude);
        if(activity.mapReady && activity.map != null)
        {
            // Clearing first leaves only the newest marker on the map.
            activity.map.clear();
            double markerLatitude = location.getLatitude();
            double markerLongitude = location.getLongitude();
            new LatLng(markerLatitude, markerLongitude);
            // Four decimal places. For example, 52.520008 becomes "52.5200". The decimal separator
            // follows the default locale.
            DecimalFormat decimalformat = new DecimalFormat("#0.0000");
            String latitudeText = decimalformat.format(markerLatitude);
            String longitudeText = decimalformat.format(markerLongitude);
            GoogleMap googlemap = activity.map;
            // marker at the current position, labelled with the formatted coordinates
            MarkerOptions markeroptions = x_2.e("Lat.: ", latitudeText, " | Long: ", longitudeText,
                    new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
            x_2.p(R.drawable.icon, markeroptions, googlemap);
            // The camera moves to the fix at zoom level 17.
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 17F));
        }
    }

    public final void onProviderDisabled(String s)
    {
    }

    public final void onProviderEnabled(String s)
    {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle)
    {
    }
}
