/*
 * Handles a pick from a list dialog of phone numbers. The entry at the clicked index is stored on
 * the AddContactActivity, passed through its removeSpecialCharacter and then given to
 * editContactPopUp. Both type branches do exactly the same thing.
 */
package app.solritro.dialogs;

import android.content.DialogInterface;

import de.torrorex.AddContactActivity;

public final class ContactSelectClickListener implements DialogInterface.OnClickListener {

    public final AddContactActivity activity;
    public final int type;
    public final String[] items;

    public ContactSelectClickListener(AddContactActivity activity, String[] strArr, int type) {
        this.type = type;
        this.activity = activity;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // which must be a valid index into items, so the list shown in the dialog has to
                // line up with this array.
                String str = this.items[which];
                AddContactActivity addContactActivity = this.activity;
                addContactActivity.selectedNumber = str;
                // Overwrites selectedNumber with the cleaned value, so the raw entry is not kept.
                addContactActivity.selectedNumber = addContactActivity.removeSpecialCharacter(addContactActivity.selectedNumber);
                addContactActivity.editContactPopUp(addContactActivity.selectedNumber);
                return;
            default:
                String str2 = this.items[which];
                AddContactActivity addContactActivity2 = this.activity;
                addContactActivity2.selectedNumber = str2;
                addContactActivity2.selectedNumber = addContactActivity2.removeSpecialCharacter(addContactActivity2.selectedNumber);
                addContactActivity2.editContactPopUp(addContactActivity2.selectedNumber);
                return;
        }
    }
}
