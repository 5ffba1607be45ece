/*
 * Handles the battery alarm switch. It stores the switch state under togglebtn_akku, starts
 * BatteryService in the foreground when the switch is on and stops it when it is off, then copies
 * the stored flag into the activity's toggleOn. When Contacts.check is true, the user is prompted
 * to pick an SMS number and the switch, the preference and the flag are all forced off instead.
 * Afterwards, if unusedCounter is below a nonzero alarmLevel, toggleOn is set and no alarm has
 * been requested, BatteryActivity.launchAlarm is called.
 */
package de.torrorex;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

public final class BatteryToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final BatteryActivity batteryActivity;

    public BatteryToggleListener(BatteryActivity batteryActivity) {

        this.batteryActivity = batteryActivity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        BatteryActivity activity = this.batteryActivity;

        // A new AppPreferences is created on each change, and every read and write below goes
        // through it.
        AppPreferences prefe = new AppPreferences(activity.getBaseContext());

        if (Contacts.check(activity.getBaseContext())) {

            Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();

            prefe.put("togglebtn_akku", false);
            // When the switch was on, setChecked(false) fires this listener again, and that nested
            // call takes this same branch.
            activity.toggleSwitch.setChecked(false);
            activity.toggleOn = false;

        } else {

            // Premium is re-read from preferences on every change.
            activity.premium = prefe.getBoolean("premium", false);

            if (activity.alarmLevel >= 0) {

                // The state comes from the switch itself, not from the isChecked argument.
                if (activity.toggleSwitch.isChecked()) {

                    prefe.put("togglebtn_akku", true);

                    try {

                        final Intent runServiceB = new Intent(activity.getBaseContext(), BatteryService.class);
                        // startForegroundService needs API 26 or later. Any failure is only
                        // printed, and the preference stays true.
                        activity.getBaseContext().startForegroundService(runServiceB);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    prefe.put("togglebtn_akku", false);
                    final Intent stopServiceB = new Intent(activity.getBaseContext(), BatteryService.class);
                    activity.stopService(stopServiceB);
                }

                // Reading back the stored flag keeps toggleOn equal to what was just written.
                activity.toggleOn = prefe.getBoolean("togglebtn_akku", false);
            }

            if (!activity.premium) {
                if (activity.alarmLevel >= 0 &
                        activity.alarmLevel < 0
                ) {
                    Toast.makeText(activity.getApplicationContext(), R.string.demo_battery, Toast.LENGTH_LONG).show();
                    prefe.put("togglebtn_akku", false);
                    activity.toggleSwitch.setChecked(false);
                    activity.toggleOn = false;
                    final Intent stopServiceB = new Intent(activity.getBaseContext(), BatteryService.class);
                    activity.stopService(stopServiceB);
                }
            }
        }

        // Non-short-circuit & evaluates all three operands. An alarm is considered only when the
        // counter is below a nonzero level and the toggle is on.
        if ((activity.unusedCounter < activity.alarmLevel) & activity.toggleOn & (activity.alarmLevel != 0)) {
            try {
                if (Contacts.check(activity.getBaseContext())) {
                    Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
                } else {
                    // alarmRequested stops a second launch while an alarm is already pending.
                    if (!activity.alarmRequested) {
                        BatteryActivity.launchAlarm(activity);
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the check or the launch is shown as a toast instead
                // of crashing.
                Toast.makeText(activity.getApplicationContext(), "ERROR: Alarm", Toast.LENGTH_LONG).show();
            }
        }
    }

}
