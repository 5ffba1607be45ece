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

/**
 * allows for viewing, clearing, etc notifications
 * 
 */
public class ManageNotification_Battery {
	
	// unique values since you can have multiple torrorex notifications
	public final static int	NOTIFICATION_RUNNING		= 8;
	public final static int	NOTIFICATION_ALERT			= 9;
	
	// custom notification on status bar
	public static NotificationManager	notificationManager		= null;

	// pattern when there is an alert
	public static final long[]	vibratePattern	= { 0, 200, 200 };

	/**
	 * show notification
	 * 
	 * @param context
	 * @param title
	 */
	public static void show(Context context, String title, Boolean audiofocus) {
		show(context, title, title, audiofocus);
	}

	/**
	 * display notification
	 * 
	 * @param context
	 * @param title
	 *            app_name
	 * @param message
	 *            detailed message
	 */
	@SuppressLint("NewApi")
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public static void show(Context context, String title, String message, Boolean audiofocus) {
		initNotificationManager(context);
		PendingIntent contentIntent;

		int NOTIFICATION_UNIQUE = NOTIFICATION_ALERT;

		Notification notification = new Notification(R.drawable.icon_b, title, System.currentTimeMillis());

		if (!audiofocus) {
			Intent notificationIntent = new Intent(context, GPSBodyGuardActivity.class);
			contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

			Notification.Builder builder = new Notification.Builder(context).setAutoCancel(false)
					.setSmallIcon(R.drawable.icon_b).setContentTitle(title).setContentText(message)
					.setPriority(Integer.MAX_VALUE).setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).setLights(4, 5000, 5000).setOngoing(true);

			notification = builder.build();

			String defaultalarmUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// alarm sound from the preferences, default ringtone otherwise
			Uri alarmUri = Uri.parse(prefs.getString(context.getString(R.string.pref_alarmsound),
					defaultalarmUri));

			notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_INSISTENT | Notification.FLAG_NO_CLEAR;

			// Blinks Red LED Controlled by API
			notification.ledOnMS = 250;
			notification.ledOffMS = 250;
			notification.ledARGB = Color.RED;

			builder.setContentIntent(contentIntent);
			notification.sound = alarmUri;

			notification.category = Notification.CATEGORY_ALARM;
			final AudioAttributes.Builder builder1 = new AudioAttributes.Builder();
			builder1.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
			builder1.setUsage(AudioAttributes.USAGE_ALARM);
			notification.audioAttributes = builder1.build();

			// register the notification
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_UNIQUE, notification);

			// vibrate if enabled in the preferences
			if (prefs.getBoolean(context.getString(R.string.pref_vibrate), false)) {
				// Get instance of Vibrator from current Context
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(vibratePattern, 0);
			}
		}
	}

	/**
	 * clear the notification which has unique id NOTIFICATION_ALERT
	 * 
	 */
	public static void clear() {
		if (notificationManager != null) {
			Log.v("Notification cleared");
			notificationManager.cancel(NOTIFICATION_ALERT);
		}
	}

	/**
	 * initialise the notification manager once
	 * 
	 * @param context
	 */
	public static void initNotificationManager(Context context) {
		// custom notification on status bar
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * clear the notification which has unique id NOTIFICATION_ALERT and stop vibrating
	 */
	public static void clear(Context context) {

		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_ALERT);
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	/**
	 * clear ALL the notifications and stop vibrating
	 */
	public static void clearAll(Context context) {

		Log.v("All notifications cleared");
		initNotificationManager(context);
		notificationManager.cancelAll();
		// Get instance of Vibrator from current Context
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	/**
	 * clear the notification which has unique id NOTIFICATION_RUNNING and stop vibrating
	 */
	public static void clear_persistent(Context context) {

		Log.v("Notification cleared");
		initNotificationManager(context);
		notificationManager.cancel(NOTIFICATION_RUNNING);
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

}
