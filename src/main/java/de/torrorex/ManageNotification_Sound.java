/*
 * Posts the sound-alarm notification with the legacy Notification constructor and writes the title
 * and body into its extras by hand. Persistent calls produce an ongoing, non-clearable entry.
 * Other calls produce an entry flagged FLAG_INSISTENT that disappears when tapped. No method here
 * starts or stops vibration. The static notificationManager is cached lazily by
 * initNotificationManager and shared by the show and clear methods.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * show posts the persistent notification under id 10, so clear_persistent removes it, and
 * the alarm under id 11, which clear and clear(Context) cancel.
 */
public class ManageNotification_Sound {
	/**
	 * These ids are distinct from the other ManageNotification classes, so entries do not replace
	 * each other.
	 */
	public static final int NOTIFICATION_RUNNING = 10;
	public static final int NOTIFICATION_ALERT = 11;

	public static NotificationManager notificationManager = null;

	/**
	 * No-op until the manager has been cached by a context-taking call.
	 */
	public static void clear() {
		if (notificationManager != null) {
			Log.v("Notification cleared");
			notificationManager.cancel(NOTIFICATION_ALERT);
		}
	}

	/**
	 * Uses text as both the title and the body.
	 */
	public static void show(final Context context, final String text, final Boolean persistent) {
		show(context, text, text, persistent);
	}

	public static void show(final Context context, final String text, final String title, final Boolean persistent) {

		// Must run before the notify call at the end.
		initNotificationManager(context);

		// set icon, text and time
		final Notification notification = new Notification(R.drawable.alarm_icon, text, System.currentTimeMillis());

		// A null persistent throws on unboxing here and again at the id choice below. Flags are
		// assigned, not OR-ed.
		if (persistent) {
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
			// The legacy constructor sets only the icon, ticker and time. Title and body go into
			// the extras keys the system reads to render the entry.
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		} else {
			// FLAG_AUTO_CANCEL removes the entry on tap. FLAG_INSISTENT repeats its alert until
			// then.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		}
		notificationManager.notify(persistent ? NOTIFICATION_RUNNING : NOTIFICATION_ALERT, notification);
	}

	public static void initNotificationManager(final Context context) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void clear(final Context context) {
		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_ALERT);
	}

	/**
	 * Removes every notification this app posted, not only ids 10 and 11.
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
