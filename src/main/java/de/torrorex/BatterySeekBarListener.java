/*
 * Handles the battery alarm slider. Each move updates the shown percentage and the activity's
 * alarmLevel in memory. Releasing the thumb saves the level to tray preferences and may launch the
 * alarm right away. It writes into shared BatteryActivity fields (levelText, toggleSwitch,
 * toggleOn), so these must exist before the listener is attached.
 */
package de.torrorex;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

public final class BatterySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BatteryActivity activity;

    public BatterySeekBarListener(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.levelText.setText(progress + "%");
        this.activity.alarmLevel = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // When slider is dragged and drop -> save to tray.....
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppPreferences tpreferences = new AppPreferences(activity.getBaseContext());
        activity.premium = tpreferences.getBoolean("premium", false);
        // A level of 0 or more is stored and turns the battery toggle preference on. A negative
        // level takes the demo branch: it switches the toggle off in preferences and in the UI,
        // and stops BatteryService.
        if (activity.alarmLevel >= 0) {
            tpreferences.put("battery_alarm_level", activity.alarmLevel);
            tpreferences.put("togglebtn_akku", true);
        } else {                                    //DEMO
            Toast.makeText(activity.getApplicationContext(),
                    R.string.demo_battery, Toast.LENGTH_LONG).show();
            tpreferences.put("togglebtn_akku", false);
            activity.toggleSwitch.setChecked(false);
            activity.toggleOn = false;
            activity.stopService(
                    new Intent(activity.getBaseContext(), BatteryService.class));
        }

        try {
            // When Contacts.check returns true, only the select-number toast is shown and no alarm
            // is considered.
            final boolean tcNumberValid = Contacts.check(activity.getBaseContext());
            if (tcNumberValid) {
                Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
            } else {
                // Example: with a current level of 15 and an alarmLevel of 20, belowLevel is true.
                // The alarm then starts only if the toggle is on and no alarm was requested yet.
                final boolean belowLevel = activity.unusedCounter < activity.alarmLevel;
                if (activity.toggleOn & belowLevel && !activity.alarmRequested) {
                    BatteryActivity.launchAlarm(activity);
                }
            }
        } catch (NullPointerException ignored) {
        }

    }
}
