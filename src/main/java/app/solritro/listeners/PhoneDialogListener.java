/*
 * On click, shows a phone confirmation dialog over the detail activity. The OK button goes to an
 * e_2 listener built with this instance and 5, and cancel goes to an EmptyDialogClickListener
 * built with 11. PhoneDialogAltListener uses 6 and 12 instead.
 */
package app.solritro.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.solritro.dialogs.EmptyDialogClickListener;
import de.torrorex.R;
import de.torrorex.solriTro.SolriTroDetailActivity;

public final class PhoneDialogListener implements View.OnClickListener {

    /**
     * An instance of the related activity.
     */
    public final SolriTroDetailActivity activity;

    /**
     * Creates a new listener instance.
     *
     * @param activity An instance of the related activity.
     */
    public PhoneDialogListener(final SolriTroDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        /* Build the alert box. */
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.dialog_solriTro_phone_header));
        builder.setIcon(R.drawable.icon);
        // The dialog cannot be cancelled with the back key or by touching outside, so it closes
        // only through OK or cancel.
        builder.setMessage(R.string.dialog_solriTro_phone_content).setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new androidx.preference.e_2(this, 5))
                .setNegativeButton(R.string.alert_dialog_cancel,
                        new EmptyDialogClickListener(11));
        builder.create().show();
    }
}
