/*
 * Clears the activity's overlayDialogShown flag each time the attached dialog is dismissed,
 * whatever closed it.
 */
package app.solritro.dialogs;

import android.content.DialogInterface;

import de.torrorex.GPSBodyGuardActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final GPSBodyGuardActivity activity;

    public DialogDismissListener(GPSBodyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.overlayDialogShown = false;
    }
}
