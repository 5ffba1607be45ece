/*
 * Posts and removes this app's notifications for one alert kind, using id 6 for an ongoing status
 * entry and id 7 for an alarm entry. show with persistent true posts an ongoing, non-clearable
 * notification under id 6. With persistent false it builds an alarm under id 7 that plays the
 * sound chosen in preferences on the alarm stream, blinks the LED red and may start looping
 * vibration. The static notificationManager is filled lazily by initNotificationManager and used
 * by the clear methods, and each clear method that takes a context also cancels the Vibrator.
 */
package de.torrorex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class ManageNotification_DM {

	/**
	 * Vibration timings in milliseconds: wait 0, vibrate 200, pause 200. Passed with repeat index
	 * 0, so the on/off cycle loops until Vibrator.cancel is called.
	 */
	public static final long[] vibratePattern = { 0, 200, 200 };

	/**
	 * Posting again with the same id replaces the shown entry, and cancel needs the same id. These
	 * values differ from the other ManageNotification classes, so their entries do not overwrite
	 * each other.
	 */
	public static final int NOTIFICATION_RUNNING = 6;
	public static final int NOTIFICATION_ALERT = 7;

	/**
	 * Cached system service, null until initNotificationManager runs. It is public and static, so
	 * all callers share one reference.
	 */
	public static NotificationManager notificationManager = null;

	/**
	 * Without a context this is a no-op until the manager has been cached. It leaves any running
	 * vibration alone.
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

	@SuppressLint("NewApi")
	@TargetApi(16)
	public static void show(final Context context, final String text, final String title, final Boolean persistent) {

		// Must run before the persistent branch, which posts through the cached field.
		initNotificationManager(context);

		// set icon, text and time
		final Notification notification = new Notification(R.drawable.icon_d, text, System.currentTimeMillis());

		// Tapping either notification opens GPSBodyGuardActivity. Newer Android releases require a
		// mutability flag on a PendingIntent, which FLAG_IMMUTABLE supplies.
		final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		// A null persistent throws on unboxing here. The persistent path uses the legacy
		// constructor object, so title is not used and text only becomes the ticker.
		if (persistent) {
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_INSISTENT | Notification.FLAG_ONGOING_EVENT;
			final Intent intent = new Intent(context, GPSBodyGuardActivity.class);
			final PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = pIntent;
			// Posted under id 6, which only clear_persistent and clearAll remove.
			notificationManager.notify(NOTIFICATION_RUNNING, notification);
		} else {

			// setOngoing(true) together with setAutoCancel(false) keeps the alarm shown after a
			// tap until id 7 is cancelled.
			final Notification.Builder builder = new Notification.Builder(context)
					.setSmallIcon(R.drawable.icon_d).setContentTitle(title).setContentText(text)
					.setAutoCancel(false).setPriority(Integer.MAX_VALUE).setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).setLights(4, 5000, 5000)
					.setOngoing(true);

			Notification notification2 = builder.build();

			// This is the fallback when the pref_alarmsound key is unset: the system default
			// ringtone URI as a string, parsed back into a Uri below.
			String strRingtonePreference = Settings.System.DEFAULT_RINGTONE_URI.toString();
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			Uri ringUri = Uri.parse(sp.getString(context.getString(R.string.pref_alarmsound), strRingtonePreference));

			// Applied after build() with |=, so these flags add to the ongoing flag from the
			// builder instead of replacing it.
			notification2.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_SHOW_LIGHTS;

			// These fields overwrite the setLights(4, 5000, 5000) values from the builder: the LED
			// blinks red, 250 ms on and 250 ms off.
			notification2.ledOnMS = 250;
			notification2.ledOffMS = 250;
			notification2.ledARGB = Color.RED;

			notification2.sound = ringUri;
			notification2.category = Notification.CATEGORY_ALARM;
			// USAGE_ALARM plays the sound on the alarm stream, so its volume follows the alarm
			// volume setting.
			AudioAttributes.Builder audioattrb = new AudioAttributes.Builder();
			audioattrb.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
			audioattrb.setUsage(AudioAttributes.USAGE_ALARM);
			notification2.audioAttributes = audioattrb.build();

			final NotificationManager notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 7 replaces any earlier alarm from this class.
			notificationManager2.notify(NOTIFICATION_ALERT, notification2);

			// Vibration is opt-in and defaults to false. Repeat index 0 loops the pattern, so it
			// runs until a clear method calls Vibrator.cancel.
			if (sp.getBoolean(context.getString(R.string.pref_vibrate), false)) {
				final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				myVib.vibrate(vibratePattern, 0);
			}
		}
	}

	/**
	 * Removes the alarm (id 7) and cancels the Vibrator, which stops vibration this app started,
	 * not only this class's pattern.
	 */
	public static void clear(final Context context) {
		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_ALERT);
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();
	}

	/**
	 * Caches the service on the first call. Once it is set, the context passed in later calls is
	 * ignored.
	 */
	public static void initNotificationManager(final Context context) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * cancelAll removes every notification this app has posted, including those from the other
	 * ManageNotification classes.
	 */
	public static void clearAll(final Context context) {
		Log.v("All notifications cleared");
		initNotificationManager(context);
		notificationManager.cancelAll();
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();
	}

	/**
	 * Removes the ongoing entry (id 6) and also stops vibration.
	 */
	public static void clear_persistent(final Context context) {
		Log.v("Notification cleared");

		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_RUNNING);
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();

	}

}
