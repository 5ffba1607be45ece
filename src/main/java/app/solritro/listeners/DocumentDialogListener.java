/*
 * Shows, on click, a confirmation dialog for calling a phone number kept in the app's default
 * shared preferences under the key named by R.string.pref_doc. Confirming passes that number to
 * CallDialogClickListener, and cancelling only closes the dialog.
 */
package app.solritro.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.solritro.dialogs.CallDialogClickListener;
import de.torrorex.R;
import de.torrorex.solriTro.SolriTroActivity;

public final class DocumentDialogListener implements View.OnClickListener {

    /**
     * An instance of the related activity.
     */
    public final SolriTroActivity activity;

    /**
     * Creates a new listener instance.
     *
     * @param activity An instance of the related activity.
     */
    public DocumentDialogListener(final SolriTroActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        // Read on every click rather than cached, so the next click uses a number changed in the
        // settings.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Null when no number has been stored, and that null is passed on unchanged to the call
        // listener.
        final String number = preferences.getString(this.activity.getString(R.string.pref_doc), null);
        final String title = this.activity.getString(R.string.call);
        // The preference is read a second time here. If it is unset, string concatenation renders
        // it as the text null after the title.
        final String message = this.activity.getString(R.string.pref_doc_title)
                + ": "
                + preferences.getString(this.activity.getString(R.string.pref_doc), null);
        /* Show a confirmation dialog. */
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIcon(R.drawable.icon);
        dialog.setPositiveButton(this.activity.getResources().getString(R.string.alert_dialog_ok),
                new CallDialogClickListener(this.activity, number, 6));
        dialog.setNegativeButton(R.string.alert_dialog_cancel, null);
        dialog.show();
    }
}
