/*
 * Queries the Places nearby-search endpoint for a keyword around a location and hands the parsed
 * "results" array to a delegate. The constructor only stores its inputs, and run() does the
 * blocking HTTP request. Every path through run() ends with a handleResultsOfCall call whose
 * second argument is true: with the array on success and with null otherwise.
 */
package de.torrorex.solriTro;

import android.content.Context;
import android.location.Location;

import de.torrorex.R;
import de.torrorex.log.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NearbySearchTask implements Runnable {
    public final Context context;
    public final GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate;
    public final Location location;
    public final String searchTerm;

    public NearbySearchTask(Context context, Location location, java.lang.String searchTerm, GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate) {
        this.searchTerm = searchTerm;
        this.context = context;
        this.location = location;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        Location location = this.location;
        GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate = this.delegate;
        JSONArray results = null;

        try {
            // The keyword is URL-encoded as UTF-8 so spaces and umlauts survive, and latitude and
            // longitude are joined with a comma, for example 52.52,13.405. rankby=distance orders
            // places nearest first. A failure while building the URL or looking up the language
            // string lands in the outermost catch.
            URL url = new URL(GoogleBusinessSearchHelper.placesAddress + "nearbysearch/json?key=" + "YOUR_GOOGLE_PLACES_API_KEY" + "&keyword=" + URLEncoder.encode(searchTerm, "UTF-8") + "&rankby=distance&language=" + context.getResources().getString(R.string.language) + "&location=" + Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude()));

            try {
            Log.d("GoogleBusinessSearchHelper", "Sending request: " + url);

            HttpURLConnection connection;

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);

            // Only the read is bounded, at 15 seconds; a stalled read throws and is handled by the
            // innermost catch.
            connection.setReadTimeout(15000);

            connection.connect();

             try {
            StringBuilder responseBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            // Lines are joined without separators, which is harmless because line breaks are only
            // whitespace in JSON.
            while ((line = bufferedReader.readLine()) != null) {
                responseBuilder.append(line);
            }
            bufferedReader.close();

            // Get a JSON Object from the JSON response
            JSONObject responseJSON = new JSONObject(responseBuilder.toString());
                 // getJSONArray throws when the response has no "results" array, so an error reply
                 // takes the catch path and results stays null.
                 results = responseJSON.getJSONArray("results");
             } catch (Exception e) {
                 delegate.handleResultsOfCall(null, false);
                 e.printStackTrace();
             } finally {
                 connection.disconnect();
             }
            } catch (Exception e) {
                delegate.handleResultsOfCall(null, false);
                delegate.handleResultsOfCall(null, true);
                return;
            }
        } catch (Exception e) {
            delegate.handleResultsOfCall(null, false);
            delegate.handleResultsOfCall(null, true);
            return;
        }
        // After a failure the delegate first receives (null, false), then (null, true). The
        // activity sends both to its no-results path because results is null.
        delegate.handleResultsOfCall(results, true);
    }
}
