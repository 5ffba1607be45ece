/*
 * Once the dialog is on screen, asks the GPSBodyGuardActivity to resize the dialog's ScrollView,
 * with the flag set to true. Every type value takes the same path, so type only tells instances
 * apart.
 */
package app.solritro.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;

import de.torrorex.GPSBodyGuardActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int type;
    public final GPSBodyGuardActivity activity;
    public final AlertDialog dialog;
    public final ScrollView scrollView;

    public DialogShowListener(GPSBodyGuardActivity activity, AlertDialog alertDialog, ScrollView scrollView, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = alertDialog;
        this.scrollView = scrollView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The fields are read into locals once; resizeDialogScrollView receives the same dialog
        // and scroll view that were passed to the constructor.
        ScrollView scrollView = this.scrollView;
        AlertDialog alertDialog = this.dialog;
        GPSBodyGuardActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.resizeDialogScrollView(alertDialog, scrollView, true);
                return;
            case 1:
                activity.resizeDialogScrollView(alertDialog, scrollView, true);
                return;
            case 2:
                activity.resizeDialogScrollView(alertDialog, scrollView, true);
                return;
            default:
                activity.resizeDialogScrollView(alertDialog, scrollView, true);
                return;
        }
    }
}
