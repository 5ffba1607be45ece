package de.torrorex.solriTro;

import android.content.Context;
import android.location.Location;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;

/**
 * Starts the blocking Places requests on their own threads. The setting pref_places_address points
 * both services at another address; without it the Places web service is asked.
 */
public final class GoogleBusinessSearchHelper {

    public static final String PLACES_ADDRESS = "https://maps.googleapis.com/maps/api/place/";

    /** Base address of the nearby-search and details services, read from the setting on each start. */
    public static volatile String placesAddress = PLACES_ADDRESS;

    public interface GoogleBusinessSearchDelegate {
        void handleResultsOfCall(JSONArray results, boolean success);
    }

    public static void searchNearLocation(Context context, Location location, String searchTerm, GoogleBusinessSearchDelegate delegate) {
        readAddress(context);
        new Thread(new NearbySearchTask(context, location, searchTerm, delegate)).start();
    }

    public static void getPlaceDetails(Context context, String reference, GoogleBusinessSearchDelegate delegate) {
        readAddress(context);
        new Thread(new PlaceDetailsTask(reference, delegate)).start();
    }

    private static void readAddress(Context context) {
        placesAddress = new AppPreferences(context).getString("pref_places_address", PLACES_ADDRESS);
    }
}
