/*
 * Mirrors the panic switch into the "togglebtn_onoff" AppPreferences flag and starts or stops
 * PanicService to match. A true Contacts.check result instead forces both the switch and the flag
 * off.
 */
package de.torrorex;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public final class PanicToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final PanicActivity activity;

    // Constructor
    public PanicToggleListener(PanicActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Check the phone numbers in the contactlist
        // If one is not valid ask the user to select a number
        try {
            Preferences<TrayItem, ContentProviderStorage> PanicPrefs = new AppPreferences(activity.getBaseContext());

            boolean result = Contacts.check(activity.getBaseContext());
            // A true result means a contact number needs selecting. The user is told so, and
            // nothing is started.
            if (result) {
                Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber,
                        Toast.LENGTH_LONG).show();
                PanicPrefs.put("togglebtn_onoff", false);
                activity.onOffSwitch.setChecked(false);
            } else if (activity.onOffSwitch.isChecked()) {
                PanicPrefs.put("togglebtn_onoff", true);
                Intent panicAlertServiceIntent = new Intent(activity.getBaseContext(), PanicService.class);
                activity.getBaseContext().startForegroundService(panicAlertServiceIntent);
            } else {
                PanicPrefs.put("togglebtn_onoff", false);
                activity.stopService(new Intent(activity.getBaseContext(), PanicService.class));
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above is caught and only shown as a toast, leaving
            // whatever state was written before it.
            Toast.makeText(activity.getApplicationContext(), "ERROR: open Dialog", Toast.LENGTH_LONG).show();
        }
    }
}
