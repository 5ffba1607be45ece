/*
 * Polls Wi-Fi state every ten seconds by re-posting itself on the Reactivate instance's handler.
 * While active is set, a missing or disconnected Wi-Fi network posts a turn-on notification with
 * ID 3325 and sets the shared locked flag. When Wi-Fi is connected, 3325 is cancelled and, if
 * locked was set, a turn-off notification with ID 3326 is posted and locked is cleared. locked
 * therefore carries state between runs, so the turn-off notice follows only an earlier
 * disconnected period. When active is false nothing is checked, but polling continues.
 */
package de.torrorex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.NotificationCompat;

public final class WifiCheckRunnable implements Runnable{

    /**
     * Supplies the handler, the active and locked flags and the connectivity manager read on every
     * run.
     */
    public final Reactivate reactivate;

    public WifiCheckRunnable(Reactivate reactivate) {

        this.reactivate = reactivate;

    }

    @Override
    public void run() {

        Reactivate activity = this.reactivate;

        // Both notifications open GPSBodyGuardActivity through this PendingIntent, which is built
        // on each run even when active is false.
        final Intent i = new Intent(activity.getBaseContext(), GPSBodyGuardActivity.class);
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(activity.getBaseContext(), 0, i,
                        PendingIntent.FLAG_IMMUTABLE);

        if (activity.active) {

            // A null result and a not-connected network are treated the same.
            final NetworkInfo wifiInfo = activity.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo == null || !wifiInfo.isConnected()) {

                final NotificationManager notification4Manager =
                        (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // On channel "WiFi", the later setDefaults call replaces DEFAULT_ALL, so the
                // notice uses sound and lights without vibration. setOnlyAlertOnce stops the
                // ten-second re-posts of 3325 from alerting again while it is still shown.
                final NotificationCompat.Builder mBuilder4 =

                        new NotificationCompat.Builder(activity.getBaseContext(), "WiFi")
                                .setAutoCancel(true)
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.icon)
                                .setContentTitle(activity.getString(R.string.wifi_automatic_turnon_title))
                                .setContentText(activity.getString(R.string.wifi_automatic_turnon_text))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(activity.getString(R.string.wifi_automatic_turnon_text)))
                                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                                .setContentIntent(pendingIntent)
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                .setOnlyAlertOnce(true);

                notification4Manager.notify(3325, mBuilder4.build());
                // locked records that a disconnected period was seen, for use by the reconnect
                // branch.
                activity.locked = true;

            } else {

                // Cancelling on each connected run removes the turn-on notice as soon as Wi-Fi
                // returns.
                NotificationManager notification5Manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

                //noinspection ConstantConditions
                notification5Manager.cancel(3325);

                // The turn-off notice is posted only on the first connected run after a
                // disconnected one, e.g. disconnected, connected, connected posts 3326 once.
                if (activity.locked) {
                    final NotificationManager notification4Manager =
                            (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    final NotificationCompat.Builder mBuilder5 =

                            new NotificationCompat.Builder(activity.getBaseContext(), "WiFi")
                                    .setAutoCancel(true)
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setWhen(System.currentTimeMillis())
                                    .setSmallIcon(R.drawable.icon)
                                    .setContentTitle(activity.getString(R.string.wifi_automatic_turnoff_title))
                                    .setContentText(activity.getString(R.string.wifi_automatic_turnoff_text))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(activity.getString(R.string.wifi_automatic_turnoff_text)))
                                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                                    .setContentIntent(pendingIntent)
                                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                    .setOnlyAlertOnce(true);

                    notification4Manager.notify(3326, mBuilder5.build());
                    // Clearing locked stops 3326 from being posted again on the next connected
                    // run.
                    activity.locked = false;
                }

            }

        }

        // Re-posting at the end keeps the 10000 ms loop going whichever branch ran; it stops only
        // when the callback is removed from the handler.
        activity.handler.postDelayed(this, 10000);
    }
}
