/*
 * Handles the positive button of several confirmation dialogs. It switches on kind, casts owner to
 * the listener class that kind implies, and reads that listener's activity field. Kind 1 stores
 * the SMS-on-call preference, ticks the switch on AddContactActivity without firing its listener,
 * and restarts the Reactivate service. Kinds 3 to 8 start an outside activity from a
 * SolriTroDetailActivity's address, phone number or website. Kind 2, or any other unlisted value,
 * matches no case and does nothing.
 */
package androidx.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.solritro.listeners.NavigationDialogAltListener;
import app.solritro.listeners.NavigationDialogListener;
import app.solritro.listeners.PhoneDialogAltListener;
import app.solritro.listeners.PhoneDialogListener;
import app.solritro.listeners.WebsiteDialogAltListener;
import app.solritro.listeners.WebsiteDialogListener;

import de.torrorex.AddContactActivity;
import de.torrorex.Reactivate;
import de.torrorex.SmsSwitchCheckedListener;
import de.torrorex.solriTro.SolriTroDetailActivity;

import net.grandcentrix.tray.AppPreferences;

/**
 * OK button of a confirmation dialog. {@code kind} picks the action and {@code owner} is the
 * listener that showed the dialog: 1 turns on the SMS reply to a contact's call, 3 and 4 navigate
 * to the place's address, 5 and 6 dial its phone, 7 and 8 open its website.
 */
public final class e_2 implements DialogInterface.OnClickListener {
    /**
     * Must be an instance of the listener class that kind expects; any other object makes the cast
     * in onClick throw a ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public e_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                SmsSwitchCheckedListener listener = (SmsSwitchCheckedListener) owner;
                AddContactActivity activity = listener.activity;
                new AppPreferences(activity.getBaseContext()).put("key_switch_allow_sms_oncall", true);
                // Checked without the listener, which would ask again.
                activity.smsSwitch.setOnCheckedChangeListener(null);
                activity.smsSwitch.setChecked(true);
                activity.smsSwitch.setOnCheckedChangeListener(listener);
                // Stopping first makes a running Reactivate service be destroyed and created
                // again, rather than only getting one more start command. startForegroundService
                // then requires the service to call startForeground soon after it starts.
                activity.stopService(new Intent(activity.getApplicationContext(), Reactivate.class));
                activity.startForegroundService(new Intent(activity.getApplicationContext(), Reactivate.class));
                return;
            }
            case 3:
            case 4: {
                // Each paired kind differs only in the listener class it casts to; both kinds then
                // perform the same action on the activity.
                SolriTroDetailActivity activity = kind == 3 ? ((NavigationDialogListener) owner).activity
                        : ((NavigationDialogAltListener) owner).activity;
                // Uri.encode escapes the address so its spaces and commas survive in the query;
                // for example, "Main St 1" becomes "Main%20St%201".
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + Uri.encode(activity.address))));
                return;
            }
            case 5:
            case 6: {
                SolriTroDetailActivity activity = kind == 5 ? ((PhoneDialogListener) owner).activity
                        : ((PhoneDialogAltListener) owner).activity;
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phone)));
                return;
            }
            case 7:
            case 8: {
                SolriTroDetailActivity activity = kind == 7 ? ((WebsiteDialogListener) owner).activity
                        : ((WebsiteDialogAltListener) owner).activity;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.website)));
                return;
            }
        }
    }
}
