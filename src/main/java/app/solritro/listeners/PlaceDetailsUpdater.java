package app.solritro.listeners;

import android.util.Log;
import android.view.View;

import de.torrorex.R;
import de.torrorex.solriTro.SolriTroDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a place-details response to the detail screen. It changes views, so it must run on the
 * UI thread.
 */
public final class PlaceDetailsUpdater implements Runnable {

    /**
     * An instance of the related activity.
     */
    public final SolriTroDetailActivity activity;

    /**
     * A flag indicating whether the request was successful.
     */
    public final boolean success;

    /**
     * The response body. If
     * unsuccessful, this parameter might be {@code null}.
     */
    public final JSONArray response;

    /**
     * Creates a new instance.
     *
     * @param activity An instance of the related activity.
     * @param success  A flag indicating whether the request was successful.
     * @param response The response body, can be {@code null} if unsuccessful.
     */
    public PlaceDetailsUpdater(final SolriTroDetailActivity activity, final boolean success,
                               final JSONArray response) {
        this.activity = activity;
        this.success = success;
        this.response = response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Hidden first, so the spinner goes away even when the request failed or parsing throws.
        this.activity.findViewById(R.id.pbLoading).setVisibility(View.INVISIBLE);
        /* Check if the request was successful. */
        if (this.success && this.response != null) {
            Log.d(this.activity.logTag, "Received data: " + this.response);
            try {
                // Only the first array element is read. An empty array or a missing "result"
                // object throws JSONException, and no details are shown.
                final JSONObject dataObject = this.response.getJSONObject(0).getJSONObject("result");
                /* Extract the relevant information. */
                final String name = dataObject.optString("name");
                final String address = dataObject.optString("formatted_address");
                final String phone = dataObject.optString("formatted_phone_number");
                final String website = dataObject.optString("website");
                final JSONObject opening = dataObject.optJSONObject("opening_hours");
                SolriTroDetailActivity.showPlaceDetails(this.activity, name, address, phone,
                        website, opening);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
