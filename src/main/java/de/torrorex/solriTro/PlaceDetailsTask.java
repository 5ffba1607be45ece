/*
 * Fetches the Places details record for one place reference and passes it to a delegate wrapped in
 * a JSONArray. run() does blocking I/O and reports either (array, true) or, on any failure, (null,
 * false); no true call follows a failure.
 */
package de.torrorex.solriTro;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public final class PlaceDetailsTask implements Runnable {
    public final GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate;
    public final String placeId;

    public PlaceDetailsTask(String placeId, GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate) {
        this.placeId = placeId;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate delegate = this.delegate;
        URL url;
        try {
            // The language is fixed to German, and placeId is appended as given, so it must
            // already be URL-safe.
            url = new URL(GoogleBusinessSearchHelper.placesAddress + "details/json?key=" + "YOUR_GOOGLE_PLACES_API_KEY" + "&language=de&reference=" + placeId);
        } catch (Exception e) {
            // A malformed URL ends the task right after the failure report, without touching the
            // network.
            delegate.handleResultsOfCall(null, false);
            return;
        }

        try {
            // Get an URL connection to the Google Maps API
            HttpURLConnection connection = null;
                connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);

            connection.setReadTimeout(15000);

            connection.connect();

             BufferedReader bufferedReader = null;
             try {
            StringBuilder responseBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                responseBuilder.append(line);
            }

            // The endpoint answers with one JSON object, and the brackets turn it into an array:
            // "{...}" becomes "[{...}]" of length 1. This gives the delegate the same type as the
            // nearby search.
            JSONArray jsonArray = new JSONArray("[" + responseBuilder.toString() + "]");
                 delegate.handleResultsOfCall(jsonArray, true);
             } catch (Exception e) {
                 delegate.handleResultsOfCall(null, false);
                 e.printStackTrace();
             } finally {
                 // The reader is still null when getInputStream threw, so only an opened reader is
                 // closed; close errors are ignored so disconnect still runs.
                 if (bufferedReader != null) {
                     try {
                         bufferedReader.close();
                     } catch (Exception ignored) {
                     }
                 }
                 connection.disconnect();
             }
        } catch (Exception e) {
            // Retry the failure report once if the delegate itself fails
            try {
                delegate.handleResultsOfCall(null, false);
            } catch (Exception e1) {
                delegate.handleResultsOfCall(null, false);
            }
        }
    }
}
