/*
 * Posts one high-priority notification per multipart SMS, when the delivery report for its last
 * part arrives, saying whether that part reached the recipient. It shares the channel id
 * "sms_status" with SmsSentReceiver.
 */
package de.torrorex.smsclient;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import de.torrorex.R;

public class SmsDeliveredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int idx   = intent.getIntExtra("idx",   -1);
        int total = intent.getIntExtra("total", -1);

        // Only the report with idx equal to total, the last part, is shown; earlier parts return
        // silently. If both extras are missing, both default to -1 and the report is still shown.
        if (idx != total) {
            return;
        }

        // RESULT_OK means delivered; any other code selects the not-delivered text.
        boolean isDelivered = (getResultCode() == Activity.RESULT_OK);
        String recipient = intent.getStringExtra("recipient");
        String message = isDelivered
                ? context.getString(R.string.pref_sms_delivered)
                : context.getString(R.string.pref_sms_not_delivered);

        message = message + " (" + recipient + ")";

        int iconRes = isDelivered ? R.drawable.icon : R.drawable.icon;
        // Blue for delivered, amber otherwise.
        int color   = isDelivered ? 0xFF2196F3 : 0xFFFFC107;

        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel anlegen
        NotificationChannel chan = new NotificationChannel(
                "sms_status",
                "SMS-Status",
                NotificationManager.IMPORTANCE_HIGH
        );
        chan.enableLights(true);
        // The channel is created on every report, but once a channel with this id exists, creating
        // it again does not change its light colour, so whichever receiver created it first
        // decides that colour.
        chan.setLightColor(color);
        chan.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(chan);

        // Builder
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "sms_status")
                .setSmallIcon(iconRes)
                .setColor(color)
                .setContentTitle(message)
                .setAutoCancel(true)
                .setTimeoutAfter(60_000)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The current time as id makes each report a separate notification, and setTimeoutAfter
        // removes it after 60 seconds.
        nm.notify((int) System.currentTimeMillis(), b.build());
    }
}
