/*
 * Warns that GPS is unavailable. show plays one short vibration burst and posts an auto-cancelling
 * notification under id 14, and the clear methods remove it. The static notificationManager is
 * cached only by the context-taking clear methods, because show uses its own local manager. Until
 * one of those clear methods has run, clear() does nothing.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

public class ManageNotification_GPS {
	/**
	 * These ids are distinct from the other ManageNotification classes. Posting and cancelling
	 * here use NOTIFICATION_RUNNING.
	 */
	public static final int NOTIFICATION_RUNNING = 14;
	public static final int NOTIFICATION_ALERT = 15;

	public static NotificationManager notificationManager = null;

	/**
	 * No-op while the field is still null; show never sets it.
	 */
	public static void clear() {
		if (notificationManager != null) {
			Log.v("Notification cleared");
			notificationManager.cancel(NOTIFICATION_RUNNING);
		}
	}

	/**
	 * Fills the cache if it is empty, then removes the id 14 entry.
	 */
	static public void clear(final Context context) {
		Log.v("Notification cleared");
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_RUNNING);
	}

	/**
	 * Removes every notification this app has posted, not only the GPS one.
	 */
	public static void clearAll(final Context context) {
		Log.v("All notifications cleared");
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	public static void clear_persistent(final Context context) {
		Log.v("Notification cleared");
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_RUNNING);

	}

	public static void show(final Context context) {
		final Vibrator myVib = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		// Timings in milliseconds: start at once, then five 100 ms pulses separated by four 100 ms
		// pauses, 900 ms in all. Repeat index -1 plays the pattern once.
		long[] customPattern2 = { 0, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
		myVib.vibrate(customPattern2, -1);

		final Intent notificationIntent = new Intent();
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		// setDefaults is called twice, and the second call replaces the first. Only the default
		// lights and sound apply, not the default vibration. Auto-cancel removes the entry when it
		// is tapped.
		mBuilder.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon).setTicker(context.getText(R.string.notification_noGPS))
				.setContentTitle(context.getText(R.string.notification_noGPS))
				.setContentText("")
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
				.setContentIntent(contentIntent)
				.setContentInfo("");

		// This local variable shadows the static field, so the cache is not filled here.
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_RUNNING, mBuilder.build());

	}
}
