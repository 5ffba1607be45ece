/*
 * Shows the license agreement dialog for GPSBodyGuardActivity. It does nothing if the default
 * SharedPreferences already hold "agreed" as true, or if the activity says a license dialog is
 * already shown. OK goes to CallDialogClickListener with code 4. Cancel goes to
 * DeclineLicenseFromRetryListener.
 */
package de.torrorex;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.solritro.dialogs.CallDialogClickListener;

public final class LicenseAgreementRunnable implements Runnable {
    public final GPSBodyGuardActivity activity;

    public LicenseAgreementRunnable(GPSBodyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        final boolean hasAgreed = preferences.getBoolean("agreed", false);
        if (hasAgreed) return;

        // Don't show the license dialog twice
        if (this.activity.licenseDialogShown) return;
        // The flag is set before the dialog is built, so another run returns early. The decline
        // listener clears it again.
        this.activity.licenseDialogShown = true;

        final AlertDialog licenseDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getString(R.string.dlg_licenseagree_title))
                .setPositiveButton(this.activity.getString(R.string.alert_dialog_ok), new CallDialogClickListener(this, preferences, 4))
                .setNegativeButton(this.activity.getString(R.string.alert_dialog_cancel), new DeclineLicenseFromRetryListener(this, preferences))
                .setMessage(this.activity.getString(R.string.dlg_licenseagree_message))
                .create();
        licenseDialog.show();
    }
}
