/*
 * Handles the SMS-on-call switch of the contact screen. When Contacts.check returns true, it shows
 * the select-number toast and turns both the switch and "key_switch_allow_sms_oncall" off.
 * Otherwise, switching on is undone and a confirmation dialog is shown in its place, and switching
 * off restarts the Reactivate foreground service. A NullPointerException ends in an error toast.
 */
package de.torrorex;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public final class SmsSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AddContactActivity activity;

    public SmsSwitchCheckedListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            final net.grandcentrix.tray.core.Preferences<TrayItem, ContentProviderStorage> tpreferences =
                    new AppPreferences(activity.getBaseContext());

            final boolean tcNumberValid = Contacts.check(activity.getBaseContext());
            if (tcNumberValid) {
                Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
                tpreferences.put("key_switch_allow_sms_oncall", false);
                // If the switch was on, this setChecked call runs this method again with the
                // switch off.
                activity.smsSwitch.setChecked(false);
            } else {
                if (activity.smsSwitch.isChecked()) {
                    // Ask for confirmation before enabling
                    activity.smsSwitch.setChecked(false);
                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                    adb.setTitle(activity.getResources().getString(R.string.alert_dialog_title_download));
                    adb.setMessage(activity.getResources().getString(R.string.alert_dialog_msg_download));
                    adb.setIcon(R.drawable.icon);
                    adb.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_btn_download),
                            new androidx.preference.e_2(this, 1));
                    adb.setNegativeButton(R.string.alert_dialog_cancel, null);
                    adb.show();

                    tpreferences.put("key_switch_allow_sms_oncall", false);
                } else {
                    // saving preference
                    tpreferences.put("key_switch_allow_sms_oncall", false);
                    // Stopping before starting makes Reactivate start over. startForegroundService
                    // needs API level 26 or higher.
                    activity.stopService(new Intent(activity.getApplicationContext(),
                            Reactivate.class));
                    activity.startForegroundService(new Intent(
                            activity.getApplicationContext(), Reactivate.class));
                }
            }
        } catch (NullPointerException npe) {
            Toast.makeText(activity.getApplicationContext(), "ERROR: open Dialog", Toast.LENGTH_LONG).show();
        }
    }
}
