/*
 * Handles incoming SMS broadcasts: the PDUs in the intent are decoded, multipart pieces are joined
 * into one text, the result is written to the system SMS inbox provider, and a notification with
 * sender and text is shown. A failed provider insert is only logged, and the notification is
 * posted anyway.
 */
package de.torrorex.smsclient;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import de.torrorex.R;

/**
 * BroadcastReceiver zum Verarbeiten eingehender SMS.
 * Speichert jede empfangene SMS in den System-SMS-Provider (inbox) und zeigt eine Benachrichtigung.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action returns before the extras are read.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) return;

        // SMS-PDUs auslesen
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) return;

        String address = null;
        StringBuilder bodyBuilder = new StringBuilder();
        long   timestamp = 0;
        for (Object pdu : pdus) {
            // The "format" extra tells createFromPdu which encoding the PDUs use.
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format"));
            // Sender and time come from the first PDU only, while the bodies of all PDUs are
            // appended in order, so a message split into three parts appears as one text.
            if (address == null) {
                address   = sms.getDisplayOriginatingAddress();
                timestamp = sms.getTimestampMillis();
            }
            bodyBuilder.append(sms.getDisplayMessageBody());
        }
        String body = bodyBuilder.toString();

            // 1) In den Provider schreiben
            try {
                ContentValues values = new ContentValues();
                values.put(Telephony.Sms.ADDRESS,   address);
                values.put(Telephony.Sms.BODY,      body);
                values.put(Telephony.Sms.DATE,      timestamp);
                // Only the default SMS app may write to this provider; the catch below logs a
                // failed insert so the notification is still shown.
                context.getContentResolver()
                        .insert(Uri.parse("content://sms/inbox"), values);
            } catch (Exception e) {
                Log.e("SmsReceiver", "Provider‐Insert failed", e);
            }

            // 2) Kurze Statusmeldung per Notification
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel chan = new NotificationChannel(
                    "sms_inbox_channel",
                    "SMS-Eingang",
                    NotificationManager.IMPORTANCE_HIGH
            );
            // Creating a channel that already exists keeps the existing one, which lets this run
            // for every message.
            nm.createNotificationChannel(chan);

            NotificationCompat.Builder b = new NotificationCompat.Builder(context, "sms_inbox_channel")
                    .setSmallIcon(R.drawable.ic_alarm)
                    .setContentTitle("Neue SMS von " + address)
                    .setContentText(body)
                    .setAutoCancel(true);
            // The current time as id keeps several incoming messages as separate notifications.
            nm.notify((int) System.currentTimeMillis(), b.build());
    }
}
