/*
 * Decides whether the device is in a country listed in the locale_inappbilling string array.
 * getCountry derives a country code from the last known location via reverse geocoding when
 * location permissions are granted, and otherwise from the SIM or mobile network.
 * isInSupportedCountryList compares that code with the sorted array from getSortedCountryValues.
 */
package de.torrorex.helper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import de.torrorex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class InappBillingArrayHelper {

    /**
     * Returns a country code, or null when no source yields one. Location is tried only if both
     * fine and coarse permission are granted; GPS is preferred, network location is the fallback,
     * and only the first geocoder result is used. Geocoder codes are returned as given, while SIM
     * and network ISO codes are upper-cased, e.g. "de" becomes "DE".
     */
    public static String getCountry(Context context) {

        String countryCode = null;

        AppPreferences lastKnowGPSPosition = new AppPreferences(context);

        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (location != null) {
                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            countryCode = addresses.get(0).getCountryCode();
                            if (countryCode != null)
                                return countryCode;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            final TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            // Only two-letter values count as a usable ISO code; anything else falls through to
            // the network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                countryCode = simCountry.toUpperCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    countryCode = networkCountry.toUpperCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }

        if (countryCode != null) {
            return countryCode;
        }
        return null;
    }

    public static List<String> getSortedCountryValues(Context context) {
        List<String> countryvalues = new ArrayList<String>();
        // Copies the resource array into a mutable list so it can be sorted in natural String
        // order, where uppercase letters sort before lowercase.
        LinkedList<String> dropDownValueList = new LinkedList<String>(Arrays.asList(context.getResources().getStringArray(R.array.locale_inappbilling)));
        Collections.sort(dropDownValueList);
        return dropDownValueList;
    }

    /**
     * Uses an exact, case-sensitive match against the sorted list. A null country becomes "",
     * which matches only an empty array entry. For SIM country "de", the code "DE" returns true if
     * the array holds "DE".
     */
    public static Boolean isInSupportedCountryList(Context context) {
        List<String> countryvalues = getSortedCountryValues(context);
        Boolean result= false;
        String countryCode = getCountry(context);

        if (countryCode==null){
            countryCode = "";
        }

        if (countryvalues.size()>0) {
            for (int i=0;i<countryvalues.size();i++) {
                String country = countryvalues.get(i);
                if (country!=null) {
                    if (countryCode.equals(country)){
                        return true;
                    }
                }
            }
        }
        return result;
    }

}
