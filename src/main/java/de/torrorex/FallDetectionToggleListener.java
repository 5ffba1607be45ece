/*
 * Reacts to the fall detection switch by storing its on/off state under "togglebtn_onoff_fall" in
 * AppPreferences and starting or stopping FallDetectorService to match. A true Contacts.check
 * result, or an active "movementreset" flag, sends the switch and the stored state back to off
 * instead of starting the service. A NullPointerException anywhere in the handler becomes an error
 * toast.
 */
package de.torrorex;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

public final class FallDetectionToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final FallDetectionActivity activity;

    // Constructor
    public FallDetectionToggleListener(FallDetectionActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        try {
            AppPreferences FDetectionPrefs = new AppPreferences(activity.getBaseContext());
            // Check the phone numbers in the contactlist
            // If one is not valid ask the user to select a number
            boolean result = Contacts.check(activity.getBaseContext());
            // A true result from Contacts.check takes this branch, which resets three things to
            // off: the stored flag, the switch, and the activity's fallDetectionEnabled field.
            if (result) {
                Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber,
                        Toast.LENGTH_LONG).show();
                FDetectionPrefs.put("togglebtn_onoff_fall", false);
                activity.fallAlarmSwitch.setChecked(false);
                activity.fallDetectionEnabled = false;

            } else {

                // Check if the movement reset is running
                activity.movementResetEnabled = FDetectionPrefs.getBoolean("movementreset", false);
                // The movement reset flag is checked only after contacts pass. While it is set,
                // the switch is turned back off and the off state stored, and the service is
                // neither started nor stopped.
                if (activity.movementResetEnabled) {
                    Toast.makeText(activity.getApplicationContext(), R.string.sensorcheck_fall,
                            Toast.LENGTH_LONG).show();
                    activity.fallAlarmSwitch.setChecked(false);
                    FDetectionPrefs.put("togglebtn_onoff_fall", false);
                } else if (activity.fallAlarmSwitch.isChecked()) {
                    FDetectionPrefs.put("togglebtn_onoff_fall", true);
                    Intent fallDetectorServiceIntent = new Intent(activity.getBaseContext(), FallDetectorService.class);
                    activity.getBaseContext().startForegroundService(fallDetectorServiceIntent);
                } else {
                    FDetectionPrefs.put("togglebtn_onoff_fall", false);
                    activity.stopService(new Intent(activity.getBaseContext(), FallDetectorService.class));
                }
            }
        } catch (NullPointerException e) {
            Toast.makeText(activity.getApplicationContext(), "ERROR: open Dialog", Toast.LENGTH_LONG).show();
        }

    }
}
