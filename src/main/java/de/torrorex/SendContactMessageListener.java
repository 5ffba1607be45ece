/*
 * Runs when the user confirms the dialog. It reads the message text from the
 * "et_contacts_smsmessage" tray preference, falling back to the contacts_message_inform string.
 * The same text is sent first through SMS.send and then through Email.send.
 */
package de.torrorex;

import android.content.DialogInterface;

import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

import net.grandcentrix.tray.AppPreferences;

public final class SendContactMessageListener implements DialogInterface.OnClickListener {
    public final AddContactActivity activity;

    public SendContactMessageListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppPreferences tpreferences = new AppPreferences(this.activity.getBaseContext());
        String smscontent = tpreferences.getString("et_contacts_smsmessage",
                this.activity.getString(R.string.contacts_message_inform));

        // smsPart
        SMS.send(activity.getBaseContext(), smscontent);

        // emailPart
        Email.send(activity.getBaseContext(), smscontent);
    }
}
