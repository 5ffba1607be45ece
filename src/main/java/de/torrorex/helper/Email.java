/*
 * Turns the last stored position and the user's preferences into an alert text and hands it, with
 * a subject and one recipient address, to AuthActivity, which is started once per recipient.
 * getAddress reverse-geocodes coordinates into readable address lines for that text. send takes
 * its recipients from Contacts.email and is gated by the pref_send_email setting. send_test builds
 * a similar text for the single address in pref_email_adr and reports the outcome with toasts.
 */
package de.torrorex.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import de.torrorex.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class Email {

    /**
     * Asks the Geocoder for at most one result and joins all of its address lines with newlines,
     * so a result with three lines becomes three lines of text. An empty or null result, or any
     * exception such as an I/O failure during the lookup, yields the localized noaddress string
     * instead, so callers always get a string to append.
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        String currentAddress = "";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();

                // getMaxAddressLineIndex is the last valid index, hence the <=; it is -1 when the
                // address has no lines, and the loop then leaves an empty string.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        strReturnedAddress.append("\n");
                    }
                    strReturnedAddress.append(returnedAddress.getAddressLine(i));
                }

                currentAddress = strReturnedAddress.toString();
                Log.w("My Current loction address", currentAddress);
            } else {
                Log.w("My Current loction address", "No Address returned!");
                currentAddress = context.getString(R.string.noaddress);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction address", "Cannot get Address!");
            currentAddress = context.getString(R.string.noaddress);
        }

        return currentAddress;

    }

    /**
     * Builds the alert text and starts AuthActivity once for each non-blank address from
     * Contacts.email. Nothing is sent when pref_send_email is off (it defaults to on) or when the
     * list is null or empty. Exceptions inside the try, such as a failing activity start, are only
     * printed. The lookups before the try run unguarded.
     */
    public  static void send (Context context, String notificationMsg) {
        Location lastLocation = LocationCoordinates.retrievelocationFromPreferences(context);
        // Nothing stored yet reads back as 0,0, which is no position at all.
        if (lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0) lastLocation = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        AppPreferences lastKnowGPSPosition = new AppPreferences(context);

        String locationadd = "";

        String dateformat = context.getString(R.string.pref_datetime_format);
        long currentTimeMillis = System.currentTimeMillis();
        // java.sql.Date keeps the full millisecond value, so the pattern can print the time of day
        // as well as the date.
        String timeString = new SimpleDateFormat(dateformat, Locale.getDefault()).format(new Date(currentTimeMillis));
        try {
            List<String> emailadr = Contacts.email(context);
            if (sharedPref.getBoolean("pref_send_email", true) && emailadr != null && emailadr.size() != 0) {

                String contact = "";

                if (sharedPref.getBoolean("pref_smscontact", true)) {
                    // Sender details come from settings, joined with ", ". Unset fields read as
                    // empty, giving for example "Name, , City, ".
                    contact = sharedPref.getString("pref_Name_key", "") + ", " + sharedPref.getString("pref_Street_key", "") + ", " + sharedPref.getString("pref_City_key", "") + ", " + sharedPref.getString("pref_Country_key", "");
                }

                String mapsadd = "";
                if (lastLocation != null &&
                        sharedPref.getBoolean(context.getString(R.string.pref_smscoordinates), false)) {
                    // Locale.US keeps '.' as the decimal separator, so the two numbers stay
                    // separable by the comma. %f prints six decimals, e.g. 52.520008,13.404954.
                    String latitudeLongitude = String.format(Locale.US, "https://maps.google.com/maps?q=%f,%f", lastLocation.getLatitude(), lastLocation.getLongitude());
                    mapsadd = " | " + context.getString(R.string.actual_coordinates) + " " + latitudeLongitude;
                }

                if (lastLocation != null &&
                        sharedPref.getBoolean(context.getString(R.string.pref_smscoordinatesgeocoded), true)) {
                    // The geocoded address is on by default and reaches the network through
                    // getAddress. On failure the noaddress text is appended rather than the
                    // segment being dropped.
                    locationadd = " | " + context.getString(R.string.Location_Service) + getAddress(context, lastLocation.getLatitude(), lastLocation.getLongitude());
                }

                String dateTime = "";
                if (sharedPref.getBoolean(context.getString(R.string.pref_datetime), false)) {
                    dateTime = " | " + context.getString(R.string.date) + ": " + timeString + "h";
                }

                // Segments are joined by single spaces and only the ends are trimmed, so disabled
                // middle parts leave runs of spaces. With only the message "Help" and the date
                // enabled, the result is "Help", five spaces, then "| " and the date part.
                String text = (notificationMsg + " " + contact + " " + locationadd + " " + mapsadd + " " + dateTime).trim();

                String mail = "";
                // Null or blank entries are skipped. Every other address gets its own toast and
                // its own AuthActivity start with the same text and subject.
                for (int i = 0; i < emailadr.size(); i++) {
                    if (emailadr.get(i) == null) {
                        mail = "";
                    } else {
                        mail = emailadr.get(i).trim();
                    }

                    if (!mail.isEmpty()) {
                        Toast.makeText(context, context.getString(R.string.pref_email_message_status), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(context, AuthActivity.class);
                        // NEW_TASK lets the start succeed when context is not an Activity.
                        // SINGLE_TOP lets an AuthActivity already on top receive the intent
                        // instead of a new instance being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("text", text);
                        intent.putExtra("subject", sharedPref.getString("pref_email_subject_name", ""));
                        intent.putExtra("mailto", mail);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to the single address in pref_email_adr instead of the contact list, and ignores
     * pref_send_email. In the text, the maps link has no label or " | " separator, and the date
     * has no label. A blank address shows the pref_email_nomail toast. Only
     * Resources.NotFoundException is caught here, so other exceptions reach the caller.
     */
    public static void send_test (Context context, String notificationMsg) {
            Location lastLocation = LocationCoordinates.retrievelocationFromPreferences(context);
            if (lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0) lastLocation = null;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            AppPreferences lastKnowGPSPosition = new AppPreferences(context);

            String locationadd = "";

            String dateformat = context.getString(R.string.pref_datetime_format);
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new SimpleDateFormat(dateformat, Locale.getDefault()).format(new Date(currentTimeMillis));

                String contact = "";

                if (sharedPref.getBoolean("pref_smscontact", true)) {
                    contact = sharedPref.getString("pref_Name_key", "") + ", " + sharedPref.getString("pref_Street_key", "") + ", " + sharedPref.getString("pref_City_key", "") + ", " + sharedPref.getString("pref_Country_key", "");
                }

                String mapsadd="";
                if (lastLocation != null
                        && sharedPref.getBoolean(context.getString(R.string.pref_smscoordinates), false)) {
                    mapsadd = " " + String.format(Locale.US, "https://maps.google.com/maps?q=%f,%f", lastLocation.getLatitude(), lastLocation.getLongitude());
                }

                if (lastLocation != null
                        &&  sharedPref.getBoolean(context.getString(R.string.pref_smscoordinatesgeocoded), true)) {
                    locationadd = " | " + context.getString(R.string.Location_Service) + getAddress(context, lastLocation.getLatitude(), lastLocation.getLongitude());
                }

                String dateTime = "";
                if (sharedPref.getBoolean(context.getString(R.string.pref_datetime), false)) {
                    dateTime = timeString + "h";
                }

                String text = (notificationMsg + " " + contact + " " + locationadd + " " + mapsadd + " " + dateTime).trim();

                try {
                    String mail = sharedPref.getString("pref_email_adr","");
                    // Two long toasts are queued, the status text and then the address itself,
                    // before AuthActivity is started with the trimmed address.
                    if (mail!=null && !mail.trim().isEmpty()) {
                        Toast.makeText(context, context.getString(R.string.pref_email_testmessage_status), Toast.LENGTH_LONG).show();
                        Toast.makeText(context, mail, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(context, AuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("text", text);
                        intent.putExtra("subject", sharedPref.getString("pref_email_subject_name", ""));
                        intent.putExtra("mailto", mail.trim());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, R.string.pref_email_nomail, Toast.LENGTH_LONG).show();
                    }
                } catch (Resources.NotFoundException e) {
                      e.printStackTrace();
                }
    }




}
