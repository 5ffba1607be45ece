package app.solritro.listeners;

import com.google.android.gms.location.LocationServices;

import de.torrorex.solriTro.SolriTroSearchResultsActivity;

/**
 * Connects or disconnects the activity's location client.
 */
public final class LocationClientRunnable implements Runnable {

    /**
     * 0 disconnects. Any other value connects.
     */
    public final int action;

    /**
     * An instance of the related activity.
     */
    public final SolriTroSearchResultsActivity activity;

    /**
     * Creates a new instance.
     *
     * @param activity An instance of the related activity.
     * @param action   The action identifier (0 = disconnect, otherwise connect)
     */
    public LocationClientRunnable(final SolriTroSearchResultsActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        switch (this.action) {
            case 0:
                // removeLocationUpdates needs a connected client. Updates are therefore removed
                // before disconnecting, and the whole step is skipped when not connected.
                if (this.activity.apiClient.isConnected()) {
                    /* Stop location updates. */
                    LocationServices.FusedLocationApi.removeLocationUpdates(this.activity.apiClient, this.activity);
                    /* Disconnect the API client. */
                    this.activity.apiClient.disconnect();
                }
                break;
            default:
                this.activity.apiClient.connect();
        }
    }
}
