/*
 * Clears one of three stored contacts when the dialog is confirmed. The slot given at construction
 * picks which tray keys are emptied: name, number, email, and the SMS and email checkbox flags. It
 * also picks which matching views on the activity go back to placeholders. Contacts.check then
 * runs after the writes. A slot other than 1, 2 or 3 changes nothing.
 */
package de.torrorex;

import android.content.DialogInterface;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public final class ClearContactClickListener implements DialogInterface.OnClickListener {
    public final AddContactActivity activity;
    /**
     * Must be 1, 2 or 3, matching the ONE, TWO and THREE key names and the C1, C2 and C3 checkbox
     * keys.
     */
    public final int contactSlot;

    public ClearContactClickListener(AddContactActivity activity, int contactSlot) {
        this.activity = activity;
        this.contactSlot = contactSlot;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final net.grandcentrix.tray.core.Preferences<TrayItem, ContentProviderStorage> preferences =
                new AppPreferences(activity.getBaseContext());

        // The three branches differ only in key names and view fields, so a change to one must be
        // repeated in the other two.
        if (this.contactSlot == 1) {
            preferences.put("CONTACTONENAME", "");
            preferences.put("CONTACTONENUMBER", "");
            preferences.put("CONTACTONEEMAIL", "");
            // The number view is reset to "+", not to empty text, and the name and detail views
            // show prompt strings.
            activity.numberView.setText("+");
            activity.nameView.setText(R.string.tap_to_add_contact);
            activity.detailView.setText(R.string.contact_nonumber);
            activity.emailView.setText("");
            preferences.put("C1TCBX", false);
            activity.smsCheck.setChecked(false);
            preferences.put("C1CCBX", false);
            activity.emailCheck.setChecked(false);
            // Runs after every write for this slot, so any of these preferences it reads are
            // already cleared.
            Contacts.check(activity.getBaseContext());
        } else if (this.contactSlot == 2) {
            preferences.put("CONTACTTWONAME", "");
            preferences.put("CONTACTTWONUMBER", "");
            preferences.put("CONTACTTWOEMAIL", "");
            activity.numberView2.setText("+");
            activity.nameView2.setText(R.string.tap_to_add_contact);
            activity.detailView2.setText(R.string.contact_nonumber);
            activity.emailView2.setText("");
            preferences.put("C2TCBX", false);
            activity.smsCheck2.setChecked(false);
            preferences.put("C2CCBX", false);
            activity.emailCheck2.setChecked(false);
            Contacts.check(activity.getBaseContext());
        } else if (this.contactSlot == 3) {
            preferences.put("CONTACTTHREENAME", "");
            preferences.put("CONTACTTHREENUMBER", "");
            preferences.put("CONTACTTHREEEMAIL", "");
            activity.numberView3.setText("+");
            activity.nameView3.setText(R.string.tap_to_add_contact);
            activity.detailView3.setText(R.string.contact_nonumber);
            activity.emailView3.setText("");
            preferences.put("C3TCBX", false);
            activity.smsCheck3.setChecked(false);
            preferences.put("C3CCBX", false);
            activity.emailCheck3.setChecked(false);
            Contacts.check(activity.getBaseContext());
        }
    }
}
