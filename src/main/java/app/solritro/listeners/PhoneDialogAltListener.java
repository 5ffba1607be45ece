/*
 * On click, shows a phone confirmation dialog over the detail activity. The OK button goes to an
 * e_2 listener built with this instance and 6, and cancel goes to an EmptyDialogClickListener
 * built with 12. PhoneDialogListener builds the same dialog with 5 and 11.
 */
package app.solritro.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.solritro.dialogs.EmptyDialogClickListener;
import de.torrorex.R;
import de.torrorex.solriTro.SolriTroDetailActivity;

public final class PhoneDialogAltListener implements View.OnClickListener {

    /**
     * An instance of the related activity.
     */
    public final SolriTroDetailActivity activity;

    /**
     * Creates a new listener instance.
     *
     * @param activity An instance of the related activity.
     */
    public PhoneDialogAltListener(final SolriTroDetailActivity activity) {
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
        // With setCancelable(false), neither the back key nor a touch outside dismisses the
        // dialog, so only its two buttons close it.
        builder.setMessage(R.string.dialog_solriTro_phone_content).setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new androidx.preference.e_2(this, 6))
                .setNegativeButton(R.string.alert_dialog_cancel,
                        new EmptyDialogClickListener(12));
        builder.create().show();
    }
}
