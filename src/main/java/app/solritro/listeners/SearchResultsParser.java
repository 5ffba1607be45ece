/*
 * Turns a JSON array of place search results into map markers and list rows for the search results
 * activity. Each valid entry gets a marker, a distance from the current location and a
 * SolriTroResult, which is also stored in activity.markers. Entries that fail validation or throw
 * are logged and skipped. If the array is empty or no entry survives, the tvNoInternet view is
 * reused to show the no-results message.
 */
package app.solritro.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.torrorex.R;
import de.torrorex.adapter.SolriTroResultAdapter;
import de.torrorex.log.Log;
import de.torrorex.solriTro.SolriTroResult;
import de.torrorex.solriTro.SolriTroSearchResultsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResultsParser implements Runnable {

    /**
     * An instance of the related activity.
     */
    public final SolriTroSearchResultsActivity activity;

    /**
     * An array with the results.
     */
    public final JSONArray results;

    /**
     * Creates a new instance.
     *
     * @param activity An instance of the related activity.
     * @param results  An array with the results.
     */
    public SearchResultsParser(final SolriTroSearchResultsActivity activity, final JSONArray results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        double lat;
        double lng;
        String name;
        Marker marker;
        SolriTroResult result;
        // Holds only the entries that passed validation and were built without error, and it
        // becomes the adapter's data.
        final ArrayList<SolriTroResult> resultList = new ArrayList<>();
        /* Check if there are results. */
        if (this.results.length() == 0) {
            /* No. Print error message. */
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            ((TextView) this.activity.findViewById(R.id.tvNoInternet)).setText(this.activity.getString(R.string.solriTro_no_search_result));
            this.activity.findViewById(R.id.tvNoInternet).setVisibility(View.VISIBLE);
            // The no-GPS text is hidden so that only the no-results message stays visible.
            this.activity.findViewById(R.id.tvNoGPS).setVisibility(View.INVISIBLE);
        } else {
            /* Yes. Generate it and put the result in the list. */
            for (int i = 0; i < this.results.length(); ++i) {
                // Each entry has its own try block, so one malformed entry is skipped without
                // ending the loop. For example, with three entries where the second lacks
                // reference, getString throws, entry 1 is logged as skipped and the list ends with
                // two results.
                try {
                    // getString and getJSONObject throw on a missing key, so such entries reach
                    // the JSONException handler rather than the else branch. The check rejects a
                    // name or reference equal to the text null, and a lat or lng that is absent,
                    // non-numeric or exactly -1.
                    JSONObject jsonResult = this.results.getJSONObject(i);
                    /* Validate the results. */
                    if (jsonResult.getString("name") != null && !"null".equals(jsonResult.getString("name"))
                            && jsonResult.getString("reference") != null && !"null".equals(jsonResult.getString("reference"))
                            && jsonResult.getJSONObject("geometry") != null
                            && jsonResult.getJSONObject("geometry").getJSONObject("location") != null
                            && jsonResult.getJSONObject("geometry").getJSONObject("location").optDouble("lat", -1) != -1
                            && jsonResult.getJSONObject("geometry").getJSONObject("location").optDouble("lng", -1) != -1) {
                        Log.d(this.activity.logTag, "Adding entry: " + jsonResult);
                        /* Get the relevant values. */
                        name = jsonResult.getString("name");
                        final String reference = jsonResult.getString("reference");
                        lat = jsonResult.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                        lng = jsonResult.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                        /* Add a marker on the map. */
                        marker = SolriTroSearchResultsActivity.addMarker(
                                this.activity, new LatLng(lat, lng), name);
                        // Distance is measured from activity.currentLocation. A runtime failure
                        // here, such as a null location, is caught by the general handler and the
                        // entry is skipped.
                        final Double distance = this.activity.calculationByDistance(
                                this.activity.currentLocation.getLatitude(),
                                this.activity.currentLocation.getLongitude(), lat, lng);
                        /* Add it to the list. */
                        result = new SolriTroResult(name, reference, marker, distance);
                        // MarkerInfoWindowClickListener later looks up the tapped marker in this
                        // map to get the reference and distance.
                        this.activity.markers.put(marker, result);
                        Log.d(this.activity.logTag, "Generated object: " + result.toString());
                        resultList.add(result);
                    } else {
                        Log.w(this.activity.logTag, "Skipping entry " + i + ": " + jsonResult);
                    }
                } catch (final JSONException e) {
                    Log.w(this.activity.logTag, "Skipping entry " + i);
                } catch (final Exception e) {
                    // Catches any other exception and logs it as an error with the exception
                    // attached.
                    Log.e(this.activity.logTag, "Skipping entry " + i, e);
                }
            }
            /* Display the results. */
            this.activity.resultsView.setAdapter(new SolriTroResultAdapter(this.activity, this.activity.map, resultList));
            // Reached even when every entry was skipped. The list is then empty and the no-results
            // text is shown below.
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.tvNoGPS).setVisibility(View.INVISIBLE);
            // The no-results text reuses the tvNoInternet view, as in the empty-array branch
            // above.
            if (resultList.isEmpty()) {
                ((TextView) this.activity.findViewById(R.id.tvNoInternet)).setText(this.activity.getString(R.string.solriTro_no_search_result));
                this.activity.findViewById(R.id.tvNoInternet).setVisibility(View.VISIBLE);
            }
        }
    }
}
