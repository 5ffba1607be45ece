/*
 * Calls clear on RateThisApp's shared dialogRef whenever the dialog it is attached to is
 * dismissed.
 */
package app.solritro.dialogs;

import android.content.DialogInterface;

import de.torrorex.RateThisApp;

public final class RateDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RateThisApp.dialogRef.clear();
    }
}
