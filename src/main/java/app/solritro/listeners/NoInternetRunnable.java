package app.solritro.listeners;

import android.view.View;

import de.torrorex.R;
import de.torrorex.solriTro.SolriTroSearchResultsActivity;

/**
 * Switches the results screen to the no-connection state. It changes views, so it must run on the
 * UI thread.
 */
public final class NoInternetRunnable implements Runnable {

    /**
     * An instance of the related activity.
     */
    public final SolriTroSearchResultsActivity activity;

    /**
     * Creates a new instance.
     *
     * @param activity An instance of the related activity.
     */
    public NoInternetRunnable(final SolriTroSearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressBar.setVisibility(View.INVISIBLE);
        // The no-GPS message is hidden so only one status message is visible.
        this.activity.findViewById(R.id.tvNoGPS).setVisibility(View.INVISIBLE);
        this.activity.findViewById(R.id.tvNoInternet).setVisibility(View.VISIBLE);
    }
}
