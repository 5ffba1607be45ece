/*
 * Handles the cancel button of the license dialog shown by NewVersionDialogRunnable. It stores
 * "agreed" as false, resets licenseDialogShown, dismisses the dialog and exits through the exit
 * menu item.
 */
package de.torrorex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class DeclineLicenseListener implements DialogInterface.OnClickListener {
    public final NewVersionDialogRunnable owner;
    public final SharedPreferences preferences;

    public DeclineLicenseListener(NewVersionDialogRunnable owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // if dont agree pressed
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("agreed", false);
        editor.commit();

        // Close the license dialog
        this.owner.activity.licenseDialogShown = false;
        // The flag is cleared before the exit, so a later run can show the dialog again.
        dialog.dismiss();

        // Close & Exit Program
        this.owner.activity.onOptionsItemSelected(this.owner.activity.optionsMenu.findItem(R.id.action_exit));
    }
}
