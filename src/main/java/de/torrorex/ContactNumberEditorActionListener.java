/*
 * Handles the Done action of the contact-number field in a dialog. The trimmed text goes to
 * AddContactActivity.validateNumber. A valid number is saved through setContact and the dialog
 * closes. An invalid one puts an error on the field and leaves the dialog open.
 */
package de.torrorex;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class ContactNumberEditorActionListener implements TextView.OnEditorActionListener {
    public final AddContactActivity activity;
    public final EditText numberField;
    public final Dialog dialog;

    public ContactNumberEditorActionListener(AddContactActivity activity, EditText numberField, Dialog dialog) {
        this.activity = activity;
        this.numberField = numberField;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other IME action returns false, so the default handling continues.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;

        final String numberText = this.numberField.getText().toString().trim();
        final boolean valid = AddContactActivity.validateNumber(numberText);

        if (valid) {
            activity.setContact(numberText);
            this.dialog.dismiss();
            return true;
        }

        this.numberField.setError(activity.getString(R.string.edit_number_validation));
        return false;
    }
}
