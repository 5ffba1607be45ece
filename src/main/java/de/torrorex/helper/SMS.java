/*
 * Builds and sends alert text messages that can add the sender's contact details, a
 * reverse-geocoded address, a map link to the stored coordinates and a timestamp, each switched on
 * or off by a default shared preference. send adds these extras once and delivers the same message
 * to every number from Contacts.list. send_from_call delivers to one given number but still needs
 * that list to be non-empty. Both read the last location saved by LocationCoordinates and pass
 * each message to GsmSmsQueueManager through sendSMS. Calls block the calling thread during
 * geocoding and during the five-second pauses in send.
 */
package de.torrorex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import de.torrorex.R;
import de.torrorex.smsclient.GsmSmsQueueManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class SMS {
    /**
     * Returns the first matching address with each of its lines followed by a newline. It returns
     * the noaddress string when the lookup throws or finds nothing, so it never returns null.
     */
    public static String reverseGeocode(Context context, Double latitude, Double longitude) {
        String myaddress;
        Geocoder mygeocoder = new Geocoder(context, Locale.getDefault());
        String errorMessage;

        // Address found using the Geocoder.
        List<Address> addresses = null;

        try {
            // Call the synchronous getFromLocation() method by passing in the lat/long values.
            addresses = mygeocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception ioException) {
            // Catch network or other I/O problems.
            errorMessage = "Cannot get Address!";
            ioException.printStackTrace();
            Log.w("My Current location address", errorMessage);
            myaddress = context.getString(R.string.noaddress);
            return myaddress;
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.isEmpty()) {
            errorMessage = "No Address returned!";
            Log.w("My Current location address", errorMessage);
            myaddress = context.getString(R.string.noaddress);
        } else {
            Address address = addresses.get(0);

            StringBuilder addaddress = new StringBuilder();
            // Fetch the address lines using getAddressLine and join them.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addaddress.append(address.getAddressLine(i)).append("\n");

            }
            myaddress = addaddress.toString();
            Log.w("My Current location address", "" + myaddress);
        }
        return myaddress;
    }

    /**
     * Adds the enabled extras to messageBody in a fixed order (contact, address, coordinates,
     * date) and then sends the same text to each selected number.
     */
    public static void send(Context context, String messageBody){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // my location from preferences
        Location myLoc = LocationCoordinates.retrievelocationFromPreferences(context);
        // Nothing stored yet reads back as 0,0, which is no position at all.
        if (myLoc.getLatitude() == 0 && myLoc.getLongitude() == 0) myLoc = null;
        String date_format = context.getString(R.string.pref_datetime_format);
        SimpleDateFormat dateFormat = new SimpleDateFormat(date_format, Locale.getDefault());
        // The time is formatted once at entry, so the timestamp marks the start of the call,
        // before the five-second wait and the geocoding.
        String currentTime = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));
        double latitude;
        double longitude;
        String myLocAdr;

        List<String> number = Contacts.list(context);
        // With no selected numbers nothing is built or sent, and the user only sees a toast.
        if (number.size() != 0) {
            try {
                // Waits five seconds before building the message; an interrupt only cuts the wait
                // short.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String gpsInfoText;

            String myContactsText;
            if (sharedPref.getBoolean("pref_smscontact", true)) {
                String myName = sharedPref.getString("pref_Name_key", "");
                String myStreet = sharedPref.getString("pref_Street_key", "");
                String myCity = sharedPref.getString("pref_City_key", "");
                String myCountry = sharedPref.getString("pref_Country_key", "");

                // The contact text is on by default, and empty preferences still produce the
                // separators, giving ", , , ".
                myContactsText = myName + ", " + myStreet + ", " + myCity + ", "+ myCountry;
            } else
                myContactsText = "";

            // The coordinate link is off by default, while the geocoded address defaults to on.
            // Both need a stored position.
            if (myLoc == null || !sharedPref.getBoolean(context.getString(R.string.pref_smscoordinates), false))
                gpsInfoText = "";
            else{
                gpsInfoText = " | " + context.getString(R.string.actual_coordinates) + " ";
                latitude = myLoc.getLatitude();
                longitude = myLoc.getLongitude();
                // Casting to float shortens the printed values, so 48.137154328 prints as about
                // 48.137154.
                gpsInfoText = gpsInfoText + "http://maps.google.com/maps?q=" + (float) latitude + "," + (float) longitude;
            }

            if (myLoc == null || !sharedPref.getBoolean(context.getString(R.string.pref_smscoordinatesgeocoded), true))
                myLocAdr = "";
            else
                myLocAdr = " | " + context.getString(R.string.Location_Service) + " " + reverseGeocode(context,myLoc.getLatitude(), myLoc.getLongitude());

            // The body, a space and the contact text are joined without a separator before the
            // address part, which starts with its own " | ". The geocoded address ends with a
            // newline, so the coordinate part starts on a new line.
            messageBody = messageBody + " " + myContactsText + myLocAdr + gpsInfoText;

            if (sharedPref.getBoolean(context.getString(R.string.pref_datetime), false))
                messageBody = messageBody + " | " + context.getString(R.string.date) +
                        ": " + currentTime + "h";

            // Each number gets the same final text, sent five seconds apart, so n numbers add up
            // to about 5(n+1) seconds of sleeping including the first wait.
            for (int n = 0; n < number.size(); n++) {
                sendSMS(number.get(n), messageBody, context);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, R.string.please_select_smsnumber, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the only point where messages leave this class; sending or queuing is left to
     * GsmSmsQueueManager.
     */
    public static void sendSMS(String phoneNo, String message, Context context) {
        GsmSmsQueueManager.sendOrQueueSms(context, phoneNo, message);
    }

    /**
     * Builds the same extras as send without any waits and sends only to destinationNumber. The
     * selected-contacts list is only used to decide whether to send at all.
     */
    public static void send_from_call(String destinationNumber, Context context, String smsBody) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        AppPreferences appPrefs = new AppPreferences(context);

        // my location from preferences
        Location myLoc = LocationCoordinates.retrievelocationFromPreferences(context);
        if (myLoc.getLatitude() == 0 && myLoc.getLongitude() == 0) myLoc = null;
        String my_lat_geo;
        double latitude;
        double longitude;

        String date_format = context.getString(R.string.pref_datetime_format);
        SimpleDateFormat dateFormat = new SimpleDateFormat(date_format, Locale.getDefault());
        String currentTime = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));


        List<String> selected = Contacts.list(context);
        if (selected.size() != 0) {
            String gpsInfoText;
            String myContactsText;
            if (sharedPref.getBoolean("pref_smscontact", true)) {
                String myName = sharedPref.getString("pref_Name_key", "");
                String myStreet = sharedPref.getString("pref_Street_key", "");
                String myCity = sharedPref.getString("pref_City_key", "");
                String myCountry = sharedPref.getString("pref_Country_key", "");

                myContactsText = myName + ", " + myStreet + ", " + myCity + ", "+ myCountry;
            } else
                myContactsText = "";

            if (myLoc == null || !sharedPref.getBoolean(context.getString(R.string.pref_smscoordinates), false))
                gpsInfoText = "";
            else{
                gpsInfoText = " | " + context.getString(R.string.actual_coordinates) + " ";
                latitude = myLoc.getLatitude();
                longitude = myLoc.getLongitude();
                gpsInfoText = gpsInfoText + "http://maps.google.com/maps?q=" + (float) latitude + "," + (float) longitude;
            }

            if (myLoc == null || !sharedPref.getBoolean(context.getString(R.string.pref_smscoordinatesgeocoded), true))
                my_lat_geo = "";
            else
                my_lat_geo = " | " + context.getString(R.string.Location_Service) + " " + reverseGeocode(context,myLoc.getLatitude(), myLoc.getLongitude());

            smsBody = smsBody + " " + myContactsText + my_lat_geo + gpsInfoText;

            if (sharedPref.getBoolean(context.getString(R.string.pref_datetime), false))
                smsBody = smsBody + " | " + context.getString(R.string.date) +
                        ": " + currentTime + "h";


            sendSMS(destinationNumber, smsBody, context);
        }
        else {
            Toast.makeText(context, R.string.please_select_smsnumber, Toast.LENGTH_SHORT).show();
        }
    }
}
