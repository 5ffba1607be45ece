package de.torrorex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import net.grandcentrix.tray.AppPreferences;

/**
 * Counts screen-off and screen-on broadcasts as power-button presses and triggers the panic alarm
 * after 3 or 5 presses in quick succession. The counters are static fields of PanicService, so
 * every receiver instance shares them.
 */
public final class PowerButtonReceiver extends BroadcastReceiver {

    public final PanicService service;

    public PowerButtonReceiver(PanicService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reset the pressCount in case more than 3 seconds passed since the last press
        // Otherwise the user would press the power button once a day and trigger the alarm days later

        PanicService.firstPressTime = System.currentTimeMillis()/1000; // unix time in seconds
        // The time is in whole seconds, so the allowed gap is really just under 4 s. For example,
        // 100.0 s then 103.9 s keeps the count, while 100.9 s then 104.0 s resets it.
        if(PanicService.firstPressTime > PanicService.lastPressTime + 3 ){
            PanicService.pressCount = 0;
        }
        // Updated for every action, including USER_PRESENT, which refreshes the window without
        // counting a press.
        PanicService.lastPressTime = PanicService.firstPressTime;

        // Screen-off and screen-on each count once. One press that turns the screen off plus one
        // that turns it on adds 2.
        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            PanicService.pressCount++;

            // Check Custom Preferences
            AppPreferences appPrefs = new AppPreferences(service.getBaseContext());
            // The threshold is 3 by default and 5 when pref_5timespowerbutton is set.
            int pressCountPrefs = 3;
            if(appPrefs.getBoolean("pref_5timespowerbutton", false)){
                pressCountPrefs = 5;
            }
            Toast.makeText(context, service.getResources().getString(R.string.toast_Powerbutton) +  " " + PanicService.pressCount + " (" + pressCountPrefs + ")", Toast.LENGTH_SHORT).show(); //Button Presses Counter

            if(PanicService.pressCount >= pressCountPrefs) {
                // Reset on reaching the threshold even if the alarm is disabled, so the next
                // series starts from zero.
                PanicService.pressCount = 0;
                // Only start the Alarm when the user enabled it
                // Otherwise the service is just working for the power button action
                boolean enabled = appPrefs.getBoolean("togglebtn_onoff", false);
                // A second trigger is suppressed while an alarm is already running.
                if(enabled && !service.alarmRunning) {
                    PanicService.triggerAlarm(service);
                    Log.d("Panic Service", "ALARM() Aufruf");

                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            PanicService.pressCount++;

            // Check Custom Preferences
            AppPreferences appPrefs = new AppPreferences(service.getBaseContext());
            int pressCountPrefs = 3;
            if(appPrefs.getBoolean("pref_5timespowerbutton", false)){
                pressCountPrefs = 5;
            }
            Toast.makeText(context, service.getResources().getString(R.string.toast_Powerbutton) +  " " + PanicService.pressCount + " (" + pressCountPrefs + ")", Toast.LENGTH_SHORT).show(); //Button Presses Counter

            if(PanicService.pressCount >= pressCountPrefs) {
                PanicService.pressCount = 0;
                // Only start the Alarm when the user enabled it
                // Otherwise the service is just working for the power button action
                boolean enabled = appPrefs.getBoolean("togglebtn_onoff", false);
                if(enabled && !service.alarmRunning) {
                    PanicService.triggerAlarm(service);
                    Log.d("Panic Service", "ALARM() Aufruf");

                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // Check Custom Preferences
            AppPreferences appPrefs = new AppPreferences(service.getBaseContext());
            int pressCountPrefs = 3;
            if(appPrefs.getBoolean("pref_5timespowerbutton", false)){
                pressCountPrefs = 5;
            }
            Toast.makeText(context, service.getResources().getString(R.string.toast_Powerbutton) +  " " + PanicService.pressCount + " (" + pressCountPrefs + ")", Toast.LENGTH_SHORT).show(); //Button Presses Counter

            if(PanicService.pressCount >= pressCountPrefs) {
                PanicService.pressCount = 0;
                // Only start the Alarm when the user enabled it
                // Otherwise the service is just working for the power button action
                boolean enabled = appPrefs.getBoolean("togglebtn_onoff", false);
                if(enabled && !service.alarmRunning) {
                    PanicService.triggerAlarm(service);
                    Log.d("Panic Service", "ALARM() Aufruf");

                }
            }
        }
    }
}
