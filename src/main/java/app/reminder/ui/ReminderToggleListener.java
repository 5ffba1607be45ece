package app.reminder.ui;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import de.torrorex.R;
import de.torrorex.helper.Contacts;
import de.torrorex.reminder.ReminderService;
import de.torrorex.reminder.Remindly_Main_Activity;

import net.grandcentrix.tray.AppPreferences;

public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Remindly_Main_Activity activity;

    public ReminderToggleListener(Remindly_Main_Activity remindermainactivity) {
        activity = remindermainactivity;
    }

    /**
     * The stored flag "tb_reminder_onoff" always follows the service: it is set true when the
     * service is started and false when it is stopped or blocked.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        Remindly_Main_Activity remindermainactivity = activity;
        try {
            AppPreferences appPreferences;
            appPreferences = new AppPreferences(remindermainactivity.getBaseContext());
            // While Contacts.check returns true, the reminder cannot be turned on. The flag, the
            // switch and reminderOnOff are all forced to false.
            if (Contacts.check(remindermainactivity.getBaseContext())) {
                Toast.makeText(remindermainactivity.getApplicationContext(), R.string.please_select_smsnumber,
                        Toast.LENGTH_LONG).show();
                appPreferences.put("tb_reminder_onoff", false);
                remindermainactivity.onOffSwitch.setChecked(false);
                remindermainactivity.reminderOnOff = Boolean.valueOf(false);
            } else {
                if (remindermainactivity.onOffSwitch.isChecked()) {
                    appPreferences.put("tb_reminder_onoff", true);
                    Intent intent = new Intent(remindermainactivity.getBaseContext(), ReminderService.class);
                    // startForegroundService needs API level 26 or higher.
                    remindermainactivity.getBaseContext().startForegroundService(intent);
                } else {
                    appPreferences.put("tb_reminder_onoff", false);
                    remindermainactivity.stopService(new Intent(remindermainactivity.getBaseContext(), ReminderService.class));
                }
                // reminderOnOff is read back from preferences, so it matches what was just stored.
                remindermainactivity.reminderOnOff = Boolean.valueOf(appPreferences.getBoolean(
                        "tb_reminder_onoff", false));
                remindermainactivity.rb.getAllReminders().size();
                appPreferences.getBoolean("premium", false);
            }
        } catch (NullPointerException nullpointerexception) {
            Toast.makeText(remindermainactivity.getApplicationContext(), "ERROR: open Dialog",
                    Toast.LENGTH_LONG).show();
        }

        try {
            AppPreferences appPreferences1;
            appPreferences1 = new AppPreferences(remindermainactivity.getBaseContext());
            // This runs the Contacts.check test again and also turns off the button found by
            // R.id.onoffbutton. It has its own NullPointerException handler, so a failure in the
            // first block does not skip it.
            if (Contacts.check(remindermainactivity.getBaseContext())) {
                ToggleButton togglebutton;
                togglebutton = (ToggleButton) remindermainactivity.findViewById(R.id.onoffbutton);
                appPreferences1.put("tb_reminder_onoff", false);
                togglebutton.setChecked(false);
                remindermainactivity.reminderOnOff = Boolean.valueOf(false);
            }
        }

        catch (NullPointerException nullpointerexception1) {
            Toast.makeText(remindermainactivity.getApplicationContext(), "ERROR: Shared Preferences",
                    Toast.LENGTH_LONG).show();
        }
    }
}
