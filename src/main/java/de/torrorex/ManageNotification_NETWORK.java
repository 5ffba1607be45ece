/*
 * Shows the network-status notification. Each show call first plays a single five-pulse vibration,
 * then posts a notification under id 16 built with the legacy constructor. The entry is ongoing
 * when persistent and auto-cancelling on tap otherwise. Both cases use the same id, so a later
 * call replaces the earlier entry, and clear, clear(Context) and clear_persistent all cancel id
 * 16. The static notificationManager is cached lazily by initNotificationManager.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

public class ManageNotification_NETWORK {
	/**
	 * These ids are distinct from the other ManageNotification classes. Posting and cancelling
	 * here use NOTIFICATION_RUNNING.
	 */
	public static final int NOTIFICATION_RUNNING = 16;
	public static final int NOTIFICATION_ALERT = 17;

	public static NotificationManager notificationManager = null;

	/**
	 * No-op until the manager is cached.
	 */
	public static void clear() {
		if (notificationManager != null) {
			Log.v("Notification cleared");
			notificationManager.cancel(NOTIFICATION_RUNNING);
		}
	}

	/**
	 * show does not read title, so only text reaches the notification, as its ticker.
	 */
	public static void show(final Context context, final String text, final Boolean persistent) {
		show(context, text, text, persistent);
	}

	public static void show(final Context context, final String text, final String title, final Boolean persistent) {

		// Vibration happens on every call, whether persistent or not, and is not gated by a
		// preference. The pattern is five 100 ms pulses with 100 ms gaps, played once because the
		// repeat index is -1.
		final Vibrator myVib = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		final long[] customPattern2 = { 0, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
		myVib.vibrate(customPattern2, -1);

		// Must run before the notify call at the end.
		initNotificationManager(context);

		// set icon, text and time
		final Notification notification = new Notification(R.drawable.icon, text, System.currentTimeMillis());

		// Flags are assigned, not OR-ed. The persistent case gets only FLAG_ONGOING_EVENT, and the
		// other case gets only FLAG_AUTO_CANCEL, so a tap dismisses it. A null persistent throws
		// on unboxing.
		if (persistent) {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
		}
		// Same id in both cases, so a non-persistent call replaces a shown persistent entry.
		notificationManager.notify(NOTIFICATION_RUNNING, notification);
	}

	/**
	 * Caches the service on the first call only.
	 */
	public static void initNotificationManager(final Context context) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void clear(final Context context) {
		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_RUNNING);
	}

	/**
	 * Removes all notifications this app has posted.
	 */
	public static void clearAll(final Context context) {
		Log.v("All notifications cleared");
		initNotificationManager(context);
		notificationManager.cancelAll();
	}

	public static void clear_persistent(final Context context) {
		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_RUNNING);
	}

}
