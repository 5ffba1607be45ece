/*
 * Handles the decline button of GPSBodyGuardActivity's own license dialog, in the same way as the
 * other decline listeners. The preference write and the exit are each wrapped in try blocks, so a
 * failure in one does not stop the steps after it.
 */
package de.torrorex;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MenuItem;

public final class ExitOnDeclineListener implements DialogInterface.OnClickListener {
    public final GPSBodyGuardActivity activity;
    public final SharedPreferences preferences;

    public ExitOnDeclineListener(GPSBodyGuardActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // If user doesn't agree
        try {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("agreed", false);
            editor.commit();
        } catch (Throwable ignored) {}

        // Close the license dialog
        activity.licenseDialogShown = false;
        dialog.dismiss();

        // Close & Exit Program
        try {
            MenuItem item = activity.optionsMenu.findItem(R.id.action_exit);
            activity.onOptionsItemSelected(item);
        } catch (Throwable t) {
            // Reached when the menu lookup or the handler throws, for example while optionsMenu is
            // still null. The activity is then closed directly.
            activity.finish();
        }
    }
}
