/*
 * Receives a broadcast whose intent carries a "level" extra and shows it as a percentage in the
 * battery screen's textView3. It then reloads the activity's alarm level from the
 * "battery_alarm_level" tray preference and runs Contacts.check, ignoring any NullPointerException
 * from it.
 */
package de.torrorex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

public final class BatteryLevelReceiver extends BroadcastReceiver {
    public final BatteryActivity activity;

    public BatteryLevelReceiver(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BatteryActivity", "AkkuActivity_Receiver RECEIVED ");
        TextView levelText = (TextView) this.activity.findViewById(R.id.textView3);
        // If the intent has no "level" extra, -1 is stored and "-1%" is shown.
        this.activity.unusedCounter = intent.getIntExtra("level", -1);
        levelText.setText(this.activity.unusedCounter + "%");

        AppPreferences tpreferences = new AppPreferences(this.activity.getBaseContext());
        // The default of 1 applies when no level has been saved yet.
        this.activity.alarmLevel = tpreferences.getInt("battery_alarm_level", 1);

        try {
            Contacts.check(this.activity.getBaseContext());
        } catch (NullPointerException ignored) {
        }
    }
}
