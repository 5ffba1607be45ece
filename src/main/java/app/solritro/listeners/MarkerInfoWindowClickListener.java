/*
 * Opens the detail screen for a tapped map info window and passes the place's reference and
 * distance as intent extras.
 */
package app.solritro.listeners;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.torrorex.solriTro.SolriTroDetailActivity;
import de.torrorex.solriTro.SolriTroSearchResultsActivity;

public final class MarkerInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    public final SolriTroSearchResultsActivity activity;

    public MarkerInfoWindowClickListener(final SolriTroSearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        final Intent intent = new Intent(this.activity, SolriTroDetailActivity.class);
        // The tapped marker must be a key in activity.markers, which SearchResultsParser fills as
        // it adds each marker to the map.
        intent.putExtra("reference", this.activity.markers.get(marker).getReference());
        intent.putExtra("distance", this.activity.markers.get(marker).getDistance());
        this.activity.startActivity(intent);
    }
}
