/*
 * Handles geofence events delivered as intents. On entry or dwell it names each triggering
 * geofence, resolving request ids of the form "latitude-longitude" to a street address where the
 * Geocoder finds one. It then vibrates and posts one high-priority notification: the title names
 * the transition and the text lists the places. Every run posts under the same id, so a new alert
 * replaces the previous one.
 */
package de.torrorex;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Intent Service for handling Geofence Alerts
 */
public class LocationAlertIntentService extends IntentService {

    public LocationAlertIntentService() {
        super("LocationAlertIS");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // get the geofencing event from the intent
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // An error event ends the handler with no notification.
        if (geofencingEvent.hasError()) {
            return;
        }

        // get the transition type
        int geoFenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geoFenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER && geoFenceTransition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            return;
        }

        // get the triggering geofences
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

        // create an array of geofence ids, resolved to addresses where possible
        List<String> geofenceTransitionDetails = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            String destination = geofence.getRequestId();
            // Example: "52.52-13.40" splits into two parts and is geocoded, while "-33.9-18.4"
            // splits into three parts ("", "33.9", "18.4"). An id that does not yield exactly two
            // parts is shown as is.
            String[] loc = destination.split("-");
            if (loc != null && loc.length == 2) {
                double latitude = Double.parseDouble(loc[0]);
                double longitude = Double.parseDouble(loc[1]);

                Geocoder geocoder;
                geocoder = new Geocoder(this, Locale.getDefault());

                List<Address> addresses = null;

                // Geocoder errors are swallowed, and the raw request id is then kept as the label.
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (Exception ignored) {

                }

                if (addresses != null && addresses.size() != 0) {
                    Address address = addresses.get(0);
                    ArrayList<String> addressFragments = new ArrayList<String>();
                    // getMaxAddressLineIndex is inclusive, hence the <=; the lines are then joined
                    // with the platform line separator.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.add(address.getAddressLine(i));
                    }

                    destination = TextUtils.join(System.getProperty("line.separator"), addressFragments);

                }
            }
            // Each geofence adds one entry, whether resolved or not.
            geofenceTransitionDetails.add(destination);

        }

        // join all geofence ids into a single comma separate string
        String geofenceTransitionDetail = TextUtils.join(", ", geofenceTransitionDetails);
        String geofenceTransitionString = "";
        switch (geoFenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                geofenceTransitionString = this.getString(R.string.enteredPOI_Corona);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                geofenceTransitionString = this.getString(R.string.exitPOI_Corona);
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                geofenceTransitionString = this.getString(R.string.dwellPOI_Corona);
                break;
            default:
                geofenceTransitionString = this.getString(R.string.transitionPOI_Corona);
                break;
        }

        // The pattern gives five 100 ms pulses separated by 100 ms pauses, about 900 ms in all;
        // the same array is reused as the notification's vibration.
        Vibrator v = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Start without a delay, then alternate 100 milliseconds vibrating and 100 milliseconds pausing
        long[] pattern = {0, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        // pattern, -1    do not repeat
        v.vibrate(pattern, -1);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // send notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "default")
                        // notification icon
                        .setSmallIcon(R.drawable.icon)
                        // large icon
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.virus))
                        // title for notification
                        .setContentTitle(geofenceTransitionString)
                        // message for notification
                        .setContentText(geofenceTransitionDetail)
                        .setVibrate(pattern)
                        .setSound(alarmSound)
                        .setLights(0xFF0000, 100, 100)
                        // make heads-up notification
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // clear notification after click
        builder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each alert overwrites the last one; setAutoCancel removes it when
        // tapped.
        mNotificationManager.notify(0, builder.build());

    }
}
