/*
 * Handles the cancel button of the license dialog built by LicenseAgreementRunnable. It stores
 * "agreed" as false and clears licenseDialogShown so the dialog can appear again. It then
 * dismisses the dialog and triggers the activity's exit menu action.
 */
package de.torrorex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class DeclineLicenseFromRetryListener implements DialogInterface.OnClickListener {
    public final LicenseAgreementRunnable owner;
    public final SharedPreferences preferences;

    public DeclineLicenseFromRetryListener(LicenseAgreementRunnable owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If not agreed, store it
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("agreed", false);
        // commit writes synchronously, so the refusal is stored before the exit handler runs.
        editor.commit();

        // Close the license dialog
        this.owner.activity.licenseDialogShown = false;
        dialog.dismiss();

        // Close & Exit Program
        this.owner.activity.onOptionsItemSelected(this.owner.activity.optionsMenu.findItem(R.id.action_exit));
    }
}
