/*
 * Sends the reset-timer action to SleepTimerService through an immutable PendingIntent, but only
 * while the shared flag is_service_timer_running is true; otherwise the broadcast is ignored.
 */
package de.torrorex.itracing2.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;

import de.torrorex.sleeptimer.SleepTimerService;

import net.grandcentrix.tray.AppPreferences;

public class ResetTimer extends BroadcastReceiver {

    static {
        new Criteria();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences appPreferences = new AppPreferences(context);

        // A missing key reads as false, so no reset is sent.
        if (appPreferences.getBoolean("is_service_timer_running", false)) {
            Intent intentService_reset = new Intent(context, SleepTimerService.class);
            intentService_reset.setAction("de.gpsbodyguard.sleeptimer.ACTION_RESET_TIMER");
            PendingIntent pendingIntent = PendingIntent.getService(context, 1, intentService_reset, PendingIntent.FLAG_IMMUTABLE);
            try {

                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }




    }
}
