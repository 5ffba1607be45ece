/*
 * Posts one high-priority notification per multipart SMS, when the sent result for its last part
 * arrives, saying whether sending succeeded or failed. It creates the "sms_status" channel that
 * SmsDeliveredReceiver also uses.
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

public class SmsSentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int idx   = intent.getIntExtra("idx",   -1);
        int total = intent.getIntExtra("total", -1);


        // Results for earlier parts are dropped, so a failure on any part but the last produces no
        // notification. Missing extras make both -1 and the result is still shown.
        if (idx != total) {
            return;
        }

        // RESULT_OK means the part was sent; every error code, such as no service or a generic
        // failure, gets the generic failure text.
        boolean isSuccess = (getResultCode() == Activity.RESULT_OK);
        String recipient = intent.getStringExtra("recipient");
        String message = isSuccess
                ? context.getString(R.string.pref_sms_sent)
                : context.getString(R.string.pref_sms_generic_failure);

        message = message + " (" + recipient + ")";

        int iconRes = isSuccess ? R.drawable.icon : R.drawable.icon;
        // Green for sent, red for failure.
        int color   = isSuccess ? 0xFF4CAF50 : 0xFFF44336;

        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel chan = new NotificationChannel(
                "sms_status",
                "SMS-Status",
                NotificationManager.IMPORTANCE_HIGH
        );
        chan.enableLights(true);
        // The light colour only takes effect if this call is the one that first creates the
        // channel.
        chan.setLightColor(color);
        chan.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(chan);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "sms_status")
                .setSmallIcon(iconRes)
                .setColor(color)
                .setContentTitle(message)
                .setAutoCancel(true)
                .setTimeoutAfter(60_000)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // A time-based id keeps each result as its own notification, removed after 60 seconds by
        // setTimeoutAfter.
        nm.notify((int) System.currentTimeMillis(), b.build());
    }
}
