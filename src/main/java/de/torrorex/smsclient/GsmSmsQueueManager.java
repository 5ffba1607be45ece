/*
 * Sends an SMS through SmsManager when airplane mode is off, the SIM and network look usable and
 * SEND_SMS is granted; otherwise it appends it as a JSON object to a file in the app's files
 * directory. The queue is drained by resendQueuedMessages, started from GsmChangeReceiver and from
 * GsmStateReceiver when airplane mode ends, which polls with growing delays until the network
 * check passes, then sends every entry, deletes the file and removes the queue notification. Send
 * and delivery results arrive later in SmsSentReceiver and SmsDeliveredReceiver.
 */
package de.torrorex.smsclient;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.k0_2;
import androidx.appcompat.app.n_2;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import de.torrorex.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsmSmsQueueManager {
    private static final String KEY_TIMESTAMP= "timestamp";
    private static final String TAG = "GsmSmsQueueManager";
    private static final String SMS_QUEUE_FILE = "queued_sms.json";
    private static final String KEY_RECIPIENT = "number";
    private static final String KEY_MESSAGE   = "message";

    /**
     * Limits toasts through one static timestamp: a call within 1500 ms of the last shown toast is
     * dropped, and otherwise the k0_2 task is posted to the main thread, so callers on any thread
     * can use it.
     */
    public final class UiToast {
        public static long lastToastTime = 0;
        public static void show(Context context, CharSequence message) {
            long now = System.currentTimeMillis();
            if (now - lastToastTime < 1500) return; // max alle 1,5 Sek. ein Toast
            lastToastTime = now;
            new Handler(Looper.getMainLooper()).post(new k0_2(context, message, 16));
        }
    }

    /**
     * Prüft, ob GSM-Netz verfügbar ist.
     */
    public static boolean isGsmNetworkAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;

        // Without READ_PHONE_STATE the method reports no network, so sendOrQueueSms queues every
        // message.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        int dataState = tm.getDataState();
        int simState = tm.getSimState();
        int networkType = tm.getNetworkType();

        // A ready SIM is required, plus either an active data connection or any known network
        // type; a ready SIM with neither counts as unavailable.
        return simState == TelephonyManager.SIM_STATE_READY
                && (dataState == TelephonyManager.DATA_CONNECTED
                || networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN);
    }

    /**
     * Prüft, ob der Flugmodus aktiv ist.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Airplane mode is read from the global settings, with 0 (off) assumed when the setting is
        // missing.
        return Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0;
    }

    /**
     * Sendet sofort, wenn möglich – sonst in Queue speichern.
     */
    public static void sendOrQueueSms(Context context, String number, String message) {
        // All three conditions must hold for an immediate send; any failed check, including a
        // missing SEND_SMS permission, puts the message into the queue instead.
        if (!isAirplaneModeOn(context) && isGsmNetworkAvailable(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            sendSmsNow(context, number, message);
        } else {
            saveToQueue(context, number, message);
            Log.w(TAG, "SMS in Queue gelegt: " + number);
        }
    }

    public static void showQueueNotification(Context context) {
        int queueSize = getQueueSize(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "queued_sms";
        // The channel is created only when missing, so later calls reuse it.
        if (nm.getNotificationChannel(channelId) == null) {
            NotificationChannel ch = new NotificationChannel(
                    channelId,
                    "SMS Queue-Status",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            ch.setDescription("Shows how many sms in queue.");
            nm.createNotificationChannel(ch);
        }

        // Title and text carry the current entry count, read back from the file just written.
        Notification n = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("SOS SMS (#" + queueSize + ")")
                .setContentText(context.getString(R.string.sms_error_cueue) + " " + queueSize)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.sms_error_cueue)))
                .build();

        // The fixed id 8144 makes each call replace the previous queue notification;
        // retryWhenNetworkAvailable cancels the same id once the queue is sent.
        nm.notify(8144, n);
    }

    /**
     * Sendet eine SMS sofort (Multipart).
     */
    public static void sendSmsNow(Context context, String number, String message) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "SEND_SMS-Permission fehlt");
            return;
        }

        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts; each part gets its own sent
        // and delivered PendingIntent, in matching order.
        ArrayList<String> parts = smsManager.divideMessage(message);

        ArrayList<PendingIntent> sentIntents     = new ArrayList<>();
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<>();

        int total = parts.size();
        for (int i = 0; i < total; i++) {
            // unique requestCode
            int requestCode = (int)(System.nanoTime() & 0x7FFFFFFF);
            Intent sentIntent = new Intent(context, SmsSentReceiver.class)
                    .setAction("SMS_SENT_GSM_QUEUE")
                    .putExtra("idx", i + 1)
                    .putExtra("total", total)
                    .putExtra("recipient", number);

            // Für SENT:
            PendingIntent sentPI = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    sentIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
            sentIntents.add(sentPI);

            // Für DELIVERED:
            Intent deliveredIntent = new Intent(context, SmsDeliveredReceiver.class)
                    .setAction("SMS_DELIVERED_GSM_QUEUE")
                    .putExtra("idx", i + 1)
                    .putExtra("total", total)
                    .putExtra("recipient", number);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(
                    context,
                    requestCode + 1, // anderer Code
                    deliveredIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
            deliveredIntents.add(deliveredPI);
        }

        // Sending is asynchronous: the call returns after handing over the parts, and success or
        // failure reaches the receivers later; a null service centre address selects the default
        // one.
        smsManager.sendMultipartTextMessage(
                number,
                null,
                parts,
                sentIntents,
                deliveredIntents
        );

        Log.i(TAG, "Versand an " + number + " gestartet");
    }

    /**
     * Hängt eine fehlgeschlagene SMS in die Queue an.
     */
    public static void saveToQueue(Context context, String number, String message) {
        // The whole queue is read, extended by one object and rewritten, so every entry keeps
        // recipient, text and the time it was queued in milliseconds.
        try {
            // 1) bisherige Queue als JSONArray laden
            JSONArray queue = readQueue(context);
            // 2) neues Element anhängen
            JSONObject obj = new JSONObject();
            obj.put(KEY_RECIPIENT,    number);
            obj.put(KEY_MESSAGE,      message);
            obj.put(KEY_TIMESTAMP,    System.currentTimeMillis());
            queue.put(obj);

            // 3) JSONArray wieder in Datei schreiben
            File f = new File(context.getFilesDir(), SMS_QUEUE_FILE);
            // Without the append flag FileWriter truncates the file, which fits because the full
            // array is written each time.
            try (FileWriter fw = new FileWriter(f)) {
                fw.write(queue.toString());
            }
            Log.i(TAG, "SMS gespeichert in Queue: " + number);
            showQueueNotification(context);
        } catch (Exception e) {
            Log.e(TAG, "Fehler beim Speichern in Queue", e);
            // Any failure in reading, JSON handling or writing is logged and the n_2 task is
            // posted on the main thread; the message is then not stored.
            new Handler(Looper.getMainLooper()).post(new n_2(context, 2));
        }
    }

    // loadQueue liefert die Queue als JSONArray
    public static JSONArray loadQueue(Context context) {
        // Unlike readQueue this never throws: any read or parse error is logged and an empty array
        // returned, so callers see a broken file as an empty queue.
        try {
            return readQueue(context);
        } catch (Exception e) {
            Log.e(TAG, "Fehler beim Laden der Queue", e);
            return new JSONArray();
        }
    }

    private static JSONArray readQueue(Context context) throws Exception {
        File f = new File(context.getFilesDir(), SMS_QUEUE_FILE);
        // A missing file means an empty queue, which is also the state right after the queue has
        // been sent.
        if (!f.exists())
            return new JSONArray();

        FileReader fr = new FileReader(f);
        // The buffer is sized from the file length and the content is parsed as a single JSON
        // array; malformed content makes the JSONArray constructor throw.
        char[] buf = new char[(int)f.length()];
        fr.read(buf);
        fr.close();
        return new JSONArray(new String(buf));
    }

    public static void resendQueuedMessages(Context context) {
        // Wir übergeben das ApplicationContext
        retryWhenNetworkAvailable(context.getApplicationContext(), 0, 5000);
    }

    /**
     * Checks the network now; if it is unavailable, schedules itself on the main thread after
     * delayMillis, doubling the delay up to 30000 ms. Example: the waits are 5000, 10000, 20000,
     * 30000, 30000 and so on. The loop ends only when the check passes; attempt is counted but
     * does not end it.
     */
    public static void retryWhenNetworkAvailable(Context context, int attempt, long delayMillis) {
        if (isGsmNetworkAvailable(context)) {
            // With the network up but SEND_SMS missing, the queue file is kept and the loop stops.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "SEND_SMS-Permission fehlt, Queue bleibt erhalten");
                return;
            }
            // Wieder raus aus der Queue & senden
            JSONArray queue = loadQueue(context);
            // Every entry is handed to sendSmsNow in queue order; optString yields an empty string
            // for a missing field.
            for (int i = 0; i < queue.length(); i++) {
                JSONObject obj = queue.optJSONObject(i);
                String number = obj.optString(KEY_RECIPIENT);
                String message = obj.optString(KEY_MESSAGE);
                sendSmsNow(context, number, message);
            }

            // Queue löschen
            File f = new File(context.getFilesDir(), SMS_QUEUE_FILE);
            // The file is deleted once all sends have been started, not after they are confirmed;
            // their outcome appears only through the sent and delivered receivers.
            if (f.exists()) f.delete();

            NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(8144);
            return;
        }
        long nextDelay = Math.min(delayMillis * 2, 30_000);
        int nextAttempt = attempt + 1;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(() ->
                        retryWhenNetworkAvailable(context, nextAttempt, nextDelay),
                delayMillis);
    }

    /**
     * Registers a new GsmStateReceiver on the application context for service-state and
     * airplane-mode broadcasts; each call registers another instance.
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(GsmStateReceiver.ACTION_SERVICE_STATE);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // GsmStateReceiver für Service-State registrieren
        BroadcastReceiver networkReceiver = new GsmStateReceiver();
        context.getApplicationContext().registerReceiver(networkReceiver, filter);
    }
    /**
     * Beim Aufheben des Flugmodus (airplane_mode_on == false)
     * wird die bestehende Queue erneut gesendet.
     */
    public static class GsmStateReceiver extends BroadcastReceiver {
        private static final String ACTION_SERVICE_STATE
                = "android.intent.action.SERVICE_STATE";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // The extra defaults to true, so an airplane-mode broadcast without it is treated
                // as still on and changes nothing.
                boolean isAirplaneModeOn = intent.getBooleanExtra("state", true);
                if (!isAirplaneModeOn) {
                    // Flugmodus wurde ausgeschaltet → Queue neu starten
                    GsmSmsQueueManager.resendQueuedMessages(context.getApplicationContext());
                }
            } else if (ACTION_SERVICE_STATE.equals(action)) {
                // Service-State-Änderungen werden hier nicht ausgewertet
            }
        }
    }
    /**
     * Counts entries through loadQueue, so a missing or unreadable file gives 0.
     */
    public static int getQueueSize(Context context) {
        JSONArray queue = loadQueue(context);
        return queue.length();
    }
}
