/*
 * Closes a dialog or leaves it open, depending on type. Types 0 to 6 and any unlisted value leave
 * it open, 7 and 15 dismiss it, and 8 to 14 cancel it.
 */
package app.solritro.dialogs;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public EmptyDialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 7:
                dialogInterface.dismiss();
                break;
            // cancel also notifies the dialog's OnCancelListener before dismissing, whereas
            // dismiss notifies only dismiss listeners.
            case 8:
                dialogInterface.cancel();
                return;
            case 9:
                dialogInterface.cancel();
                return;
            case 10:
                dialogInterface.cancel();
                return;
            case 11:
                dialogInterface.cancel();
                return;
            case 12:
                dialogInterface.cancel();
                return;
            case 13:
                dialogInterface.cancel();
                return;
            case 14:
                dialogInterface.cancel();
                return;
            case 15:
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
