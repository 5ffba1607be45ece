/*
 * Reacts to two kinds of broadcast for the BatteryService it was built with, and type picks which
 * one. Type 0 turns battery-changed broadcasts into a percentage and runs a one-shot low-battery
 * alarm against the alarm level the user set in AppPreferences. Any other type copies an
 * alarm-active flag onto the service. All alarm state lives in fields on the service
 * (alarmThreshold, batteryLevel, lastLevel, notificationShown, alarmPending), so it persists
 * between broadcasts, and the service's handler and alarmResetTask are used to cancel pending
 * work.
 */
package app.solritro.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.torrorex.BatteryService;
import de.torrorex.ManageWakeLock;

import net.grandcentrix.tray.AppPreferences;

public final class BatteryReceiver extends BroadcastReceiver {
    public final BatteryService service;
    public final int type;

    /**
     * type 0 selects the battery-level handling; every other value selects the alarm-stop
     * handling.
     */
    public BatteryReceiver(BatteryService batteryService, int type) {
        this.type = type;
        this.service = batteryService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0: {
                Log.d("Battery Service", "onReceive Intent.ACTION_BATTERY_CHANGED I");
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null && action.equals("android.intent.action.BATTERY_CHANGED")) {
                        Log.d("Battery Service", "onReceive Intent.ACTION_BATTERY_CHANGED II");
                        if (intent.getExtras() != null) {
                            boolean booleanExtra = intent.getBooleanExtra("present", false);
                            intent.getStringExtra("technology");
                            intent.getIntExtra("plugged", -1);
                            int scale = intent.getIntExtra("scale", -1);
                            intent.getIntExtra("health", 0);
                            intent.getIntExtra("status", 0);
                            int rawLevel = intent.getIntExtra("level", -1);
                            // A reading is used only when a battery is present and both level and
                            // scale are valid; otherwise the method returns without touching the
                            // service or releasing the wake lock.
                            if (booleanExtra && rawLevel >= 0 && scale > 0) {
                                // Scales the raw reading to a percentage with integer division:
                                // level 45 of scale 50 gives 90, and 7 of 9 gives 77.
                                int level = (rawLevel * 100) / scale;
                                Log.d("Battery Service", "Level:" + level);
                                BatteryService batteryService = this.service;
                                // Despite its name, alarmThreshold holds the current percentage,
                                // while batteryLevel below holds the configured alarm level.
                                batteryService.alarmThreshold = level;
                                try {
                                    AppPreferences appPreferences = new AppPreferences(batteryService.getBaseContext());
                                    batteryService.batteryLevel = appPreferences.getInt("battery_alarm_level", 1);
                                    StringBuilder stringBuilder = new StringBuilder("progress_level:");
                                    stringBuilder.append(batteryService.batteryLevel);
                                    Log.d("Battery Service", stringBuilder.toString());
                                    // the configured alarm level changed: re-arm the alarm
                                    if (batteryService.batteryLevel != batteryService.lastLevel) {
                                        batteryService.notificationShown = true;
                                        batteryService.alarmPending = false;
                                        batteryService.lastLevel = batteryService.batteryLevel;
                                    }
                                    boolean alarmEnabled = appPreferences.getBoolean("togglebtn_akku", false);
                                    // Fires at most once per drop, because triggering sets
                                    // notificationShown false and alarmPending true: with a
                                    // configured level of 20, a reading of 15 raises the alarm and
                                    // a later 14 does not.
                                    if (batteryService.alarmThreshold < batteryService.batteryLevel
                                            && alarmEnabled && batteryService.notificationShown && !batteryService.alarmPending) {
                                        Log.d("Battery Service", "Alarmbedingungen erf\u00fcllt");
                                        BatteryService.triggerAlarm(batteryService);
                                        batteryService.notificationShown = false;
                                        batteryService.alarmPending = true;
                                    }
                                    // Once the percentage is back at or above the configured level
                                    // (say 20 of 20), the flags are reset so the next drop can
                                    // alarm again.
                                    if (batteryService.alarmThreshold >= batteryService.batteryLevel) {
                                        batteryService.notificationShown = true;
                                        batteryService.alarmPending = false;
                                    }
                                    // Cancels any queued alarmResetTask while the battery is at or
                                    // above the configured level or the alarm switch is off.
                                    if (batteryService.alarmThreshold >= batteryService.batteryLevel || !alarmEnabled) {
                                        batteryService.handler.removeCallbacks(batteryService.alarmResetTask);
                                    }
                                } catch (NullPointerException e) {
                                }
                                // Reached only after a valid reading has been processed.
                                ManageWakeLock.release();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                Log.d("Battery Service", "on Receive de.torrorex.BATTERY_ALARM_STOP");
                // When the extra is absent the default false is used, so alarmActive is cleared.
                boolean booleanExtra = intent.getBooleanExtra("alarm_aktive", false);
                this.service.alarmActive = booleanExtra;
                return;
            }
        }
    }
}
