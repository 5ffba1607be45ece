/*
 * Rebuilds the last stored position as a Location from two float preferences. Missing values read
 * as 0, so an unset position comes back as 0,0, which Email treats as no position.
 */
package de.torrorex.helper;

import android.content.Context;
import android.location.Location;

import net.grandcentrix.tray.AppPreferences;

public class LocationCoordinates {

        public static Location retrievelocationFromPreferences(Context context) {
            AppPreferences lastKnowGPSPosition = new AppPreferences(context);
            Location location = new Location("POINT_LOCATION");
            location.setLatitude(lastKnowGPSPosition.getFloat("POINT_LATITUDE_KEY",0));
            location.setLongitude(lastKnowGPSPosition.getFloat("POINT_LONGITUDE_KEY",0));
            return location;
        }
}
