/*
 * Posts and removes the map-alarm notifications. show with persistent false registers a
 * high-importance channel "default" and posts an alarm under id 5. That alarm plays the preferred
 * sound on the alarm stream, repeats it, blinks the LED red and may start looping vibration. With
 * persistent true show posts nothing, and id 4 appears only in clear_persistent. The static
 * notificationManager is cached lazily by initNotificationManager for the clear methods, each of
 * which also cancels the Vibrator, except the context-free clear().
 */
package de.torrorex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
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

public class ManageNotification_Map {

	/**
	 * Timings in milliseconds: wait 0, vibrate 200, pause 200. With repeat index 0 the cycle loops
	 * until Vibrator.cancel.
	 */
	public static final long[] vibratePattern = { 0, 200, 200 };

	/**
	 * Reusing an id replaces the shown entry. These values differ from the other
	 * ManageNotification classes.
	 */
	public static final int NOTIFICATION_RUNNING = 4;
	public static final int NOTIFICATION_ALERT = 5;

	/**
	 * Shared cached service, null until initNotificationManager runs.
	 */
	public static NotificationManager notificationManager = null;

	/**
	 * No-op until the manager is cached. Running vibration is not stopped.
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
	@SuppressWarnings("deprecation")
	@TargetApi(16)
	public static void show(final Context context, final String text, final String title, final Boolean persistent) {

		// Caches the manager for the clear methods; the posting below uses separate lookups.
		initNotificationManager(context);

		// set icon, text and time
		@SuppressWarnings("unused")
		final Notification notification = new Notification(R.drawable.icon_r, text, System.currentTimeMillis());

		final Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
		// Tapping the alarm opens GPSBodyGuardActivity. FLAG_IMMUTABLE supplies the mutability
		// flag newer Android releases require.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		// A null persistent throws on unboxing. With true, nothing is posted.
		if (!persistent) {
			
			// Registering id "default" again on each call does not add a second channel; it
			// updates the name and description of the existing one. NotificationChannel needs API
			// 26.
			final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create the NotificationChannel
			NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("Channel description");
			nm.createNotificationChannel(channel);

			// The channel id must match the one registered above. PRIORITY_HIGH gives the same
			// effect as the channel's importance on releases that ignore channels.
			final Notification.Builder builder2 = new Notification.Builder(context, "default")
					.setSmallIcon(R.drawable.icon_r).setContentTitle(title).setContentText(text)
					.setAutoCancel(false)
					.setPriority(Notification.PRIORITY_HIGH)
					.setWhen(System.currentTimeMillis())
					.setLights(4, 5000, 5000)
					.setContentIntent(contentIntent).setOngoing(true);

			Notification notification2 = builder2.build();

			// Fallback when pref_alarmsound is unset: the system default ringtone URI.
			String strRingtonePreference = Settings.System.DEFAULT_RINGTONE_URI.toString();
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			Uri ringUri = Uri.parse(sp.getString(context.getString(R.string.pref_alarmsound), strRingtonePreference));

			// Added with |= after build(), so the flags join the builder's ongoing flag.
			// FLAG_INSISTENT repeats the sound until the entry is cancelled or noticed.
			notification2.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;

			// These fields overwrite the builder's setLights values: red, 250 ms on and 250 ms
			// off.
			notification2.ledOnMS = 250;
			notification2.ledOffMS = 250;
			notification2.ledARGB = Color.RED;

			// notification2 was built before this call, so only the earlier setContentIntent
			// affects it.
			builder2.setContentIntent(contentIntent);
			notification2.sound = ringUri;
			notification2.category = Notification.CATEGORY_ALARM;
			
			// USAGE_ALARM plays the sound on the alarm stream, so it follows the alarm volume.
			AudioAttributes.Builder audioattrb = new AudioAttributes.Builder();
			audioattrb.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
			audioattrb.setUsage(AudioAttributes.USAGE_ALARM);
			notification2.audioAttributes = audioattrb.build();

			final NotificationManager notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 5 replaces any earlier map alarm.
			notificationManager2.notify(NOTIFICATION_ALERT, notification2);

			// Vibration is opt-in (default false) and loops until a clear method cancels it.
			if (sp.getBoolean(context.getString(R.string.pref_vibrate), false)) {
				final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				myVib.vibrate(vibratePattern, 0);
			}
		}
	}

	/**
	 * Removes the alarm (id 5) and stops all vibration this app started.
	 */
	public static void clear(final Context context) {
		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_ALERT);
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();
	}

	/**
	 * Caches the service on the first call only.
	 */
	public static void initNotificationManager(final Context context) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Removes all of this app's notifications, including those from the other classes.
	 */
	public static void clearAll(final Context context) {
		Log.v("All notifications cleared");
		initNotificationManager(context);
		notificationManager.cancelAll();
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();
	}

	/**
	 * Cancels id 4 and stops vibration.
	 */
	public static void clear_persistent(final Context context) {
		Log.v("Notification cleared");

		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_RUNNING);
		final Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		myVib.cancel();

	}

}
