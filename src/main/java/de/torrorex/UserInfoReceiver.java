/*
 * On any broadcast it receives, and without reading the incoming intent, it posts an ongoing
 * lock-screen notification that opens ICE_Activity, then calls startForegroundWithActions on the
 * Reactivate service. Both steps are skipped when the lock-screen user info preference is off. The
 * Reactivate instance given at construction supplies the context, resources and preferences used
 * here.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import net.grandcentrix.tray.AppPreferences;

public final class UserInfoReceiver extends BroadcastReceiver {

    public final Reactivate reactivate;

    public UserInfoReceiver(Reactivate reactivate) {

        this.reactivate = reactivate;

    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {

        Reactivate activity = this.reactivate;
        // The preference key is a string resource and the value defaults to true, so the info is
        // shown unless it was explicitly turned off.
        final boolean allowInfo = new AppPreferences(activity.getBaseContext()).getBoolean(activity.getString(R.string.pref_show_lockscreen_userinfo), true);

        // Returning early also skips startForegroundWithActions.
        if (!allowInfo) {
            return;
        }

        final Intent i = new Intent(activity.getBaseContext(), ICE_Activity.class);
        // NEW_TASK allows the launch from a non-activity context, and SINGLE_TOP reuses an
        // ICE_Activity that is already on top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(activity.getBaseContext(), 0, i,
                        PendingIntent.FLAG_IMMUTABLE);
        final NotificationManager notification3Manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // On channel "default", with ongoing status, public visibility and max priority, the
        // notice stays on the lock screen and cannot be swiped away. Sound and vibration are
        // nulled and it alerts only once.
        final Notification mBuilder3 =

                new NotificationCompat.Builder(activity.getBaseContext(), "default")

                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_large))
                        .setWhen(System.currentTimeMillis())
                        .setColor(activity.getResources().getColor(R.color.colorAccent))
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(null)
                        .setVibrate(null)
                        .setOnlyAlertOnce(true)
                        .setContentTitle(activity.getString(R.string.notification_userinfo_title))
                        .setContentText(activity.getString(R.string.notification_userinfo_message))
                        .setContentIntent(pendingIntent)
                        .build();

        // The fixed ID 5488 makes repeated broadcasts replace the same notification instead of
        // stacking new ones.
        notification3Manager.notify(5488, mBuilder3);
        activity.startForegroundWithActions();

    }
}
