/*
 * Shows a non-cancelable notice naming the app's new version. Then, unless the user has agreed, it
 * shows the same license dialog as LicenseAgreementRunnable, with CallDialogClickListener code 3
 * and DeclineLicenseListener. The notice appears on every run. The license step is guarded by
 * "agreed" and licenseDialogShown.
 */
package de.torrorex;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.solritro.dialogs.CallDialogClickListener;
import app.solritro.dialogs.EmptyDialogClickListener;

public final class NewVersionDialogRunnable implements Runnable {
    public final GPSBodyGuardActivity activity;

    public NewVersionDialogRunnable(GPSBodyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no dialogs at all, not even the version notice.
        if (this.activity.isFinishing()) return;

        // Show message about new version
        final AlertDialog mainDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getString(R.string.newversion_title) + " v. " + this.activity.appVersionName)
                .setMessage(this.activity.getString(R.string.newversion))
                .setCancelable(false)
                .setPositiveButton(this.activity.getString(R.string.alert_dialog_ok), new EmptyDialogClickListener(3))
                .create();
        // show() does not block, so the license dialog is built right after and both dialogs are
        // open at the same time.
        mainDialog.show();

        // Show license agreement
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        final boolean hasAgreed = preferences.getBoolean("agreed", false);
        if (hasAgreed) return;

        // Don't show the license dialog twice
        if (this.activity.licenseDialogShown) return;
        // Both runnables share this activity flag, so only one license dialog is open at a time.
        this.activity.licenseDialogShown = true;

        final AlertDialog licenseDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getString(R.string.dlg_licenseagree_title))
                .setPositiveButton(this.activity.getString(R.string.alert_dialog_ok), new CallDialogClickListener(this, preferences, 3))
                .setNegativeButton(this.activity.getString(R.string.alert_dialog_cancel), new DeclineLicenseListener(this, preferences))
                .setMessage(this.activity.getString(R.string.dlg_licenseagree_message))
                .create();
        licenseDialog.show();
    }
}
