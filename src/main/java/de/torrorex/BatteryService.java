/*
 * Runs as a foreground service that listens for battery broadcasts and can open the battery alarm
 * screen. onCreate first applies a locale to the base context's resources, based on a preference.
 * It then registers two BatteryReceiver instances, both given this service: one for
 * ACTION_BATTERY_CHANGED, built with 0, and one for the app's alarm-stop action, built with 1.
 * Every onStartCommand posts the same foreground notification, and from the second start on it
 * rebroadcasts a supplied level as a battery-low action. triggerAlarm and onDestroy share the
 * handler, which holds at most one pending alarmResetTask.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

import com.sun.mail.imap.x_2;

import app.solritro.dialogs.BatteryReceiver;

public class BatteryService extends Service {
	/**
	 * Registered in onCreate for ACTION_BATTERY_CHANGED and unregistered in onDestroy.
	 */
	public BatteryReceiver batteryReceiver;
	/**
	 * Listens for the stop-alarm action; registered in onCreate, unregistered in onDestroy.
	 */
	public BatteryReceiver alarmStopReceiver;
	/**
	 * False during the first onStartCommand, so the first start never sends the battery-low
	 * broadcast; it is set there and stays true for the life of this instance.
	 */
	public boolean serviceStarted = false;
	/**
	 * Within this class only triggerAlarm writes it, setting it true; onStartCommand logs it.
	 */
	public boolean alarmActive;
	public int alarmThreshold;
	public int batteryLevel;
	public boolean notificationShown=true;
	public int lastLevel=-1;
	/**
	 * Cleared by alarmResetTask ten minutes after the latest triggerAlarm.
	 */
	public boolean alarmPending = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, so
	 * alarmResetTask runs on that thread.
	 */
	public final Handler handler = new Handler();

	/**
	 * Clears only alarmPending; alarmActive is left as it is.
	 */
	public final Runnable alarmResetTask = () -> {
		alarmPending = false;
	};

	/**
	 * Static, so callers pass the service; its base context must already be attached, because the
	 * wake lock and the activity start both use it.
	 */
	public static void triggerAlarm(BatteryService service) {
		service.alarmActive = true;
		ManageWakeLock.acquire(service.getBaseContext());
		Intent alarmIntent = new Intent(service.getBaseContext(), BatteryAlarmActivity.class);
		// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses an
		// alarm screen already on top instead of stacking a second one.
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		service.startActivity(alarmIntent);
		// schedule the alarm timeout after ten minutes
		service.handler.removeCallbacks(service.alarmResetTask);
		// The removeCallbacks just above drops any earlier reset, so each trigger restarts the
		// 600000 ms (10 × 60 × 1000) window and only one reset stays queued.
		service.handler.postDelayed(service.alarmResetTask, 600000L);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences prefs = new AppPreferences(getBaseContext());
		// check language override switch
		if (prefs.getBoolean("pref_override_language", false)) {
			// apply manually set language
			Locale locale = x_2.n("en");
			Configuration config = new Configuration();
			config.locale = locale;
			// updateConfiguration replaces the base context's resource configuration, so strings
			// this service loads afterwards follow the chosen locale.
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

		} else {
			// apply default system language
			Locale locale = x_2.n(
					Resources.getSystem().getConfiguration().locale.getLanguage());
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
		}
		Log.d("Battery Service", "onCreate");
		if (batteryReceiver == null) {
			IntentFilter test = new IntentFilter();
			test.addAction(Intent.ACTION_BATTERY_CHANGED);

			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);

			// ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the current battery
			// state at once as well as later changes.
			batteryReceiver = new BatteryReceiver(this,0);
			// From API 33 (TIRAMISU), a runtime receiver must declare whether other apps may reach
			// it; the battery receiver is registered as exported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(batteryReceiver, intentFilter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(batteryReceiver, intentFilter);
			}
		}
		if (alarmStopReceiver == null) {
			// register broadcast receiver to stop alarm timeout thread
			Log.d("Battery Service", "registerAkkuActivity_Receiver_Alarm");
			IntentFilter test1 = new IntentFilter();
			IntentFilter stopAlarmIntentFilter = new IntentFilter(
					"de.TorroRex.BATTERY_ALARM_STOP");
			alarmStopReceiver = new BatteryReceiver(this,1);
			// Registered as not exported, so on API 33+ only broadcasts from this app reach the
			// stop receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(alarmStopReceiver, stopAlarmIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(alarmStopReceiver, stopAlarmIntentFilter);
			}

			}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers must have been registered in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(alarmStopReceiver);
		// Drops a queued reset so it does not run after the service is destroyed.
		handler.removeCallbacks(alarmResetTask);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// -1 means no level; it stays -1 after a sticky restart with a null intent, or when the
		// extra is absent.
		int level=-1;
		Log.d("Battery Service", "onStart");
		// A sticky restart passes a null intent.
		if (intent != null) level = intent.getIntExtra("level", -1);
		Log.d("Battery Service", " onStart - alarm_aktive:" + alarmActive);
		// The channel must exist before startForeground posts to "default"; creating one that
		// already exists only updates it, so repeating this on each start is harmless.
		initChannels(getBaseContext());
		if (serviceStarted) {
			// Example: a second start that carries level 15 broadcasts BATTERY_LOW with level 15,
			// while the first start only sets serviceStarted.
			if (level != -1) {
				Intent Battery_intent = new Intent();
				Battery_intent.setAction("de.TorroRex.BATTERY_LOW");
				Battery_intent.putExtra("level", level);
				getBaseContext().sendBroadcast(Battery_intent);
				Log.d("Battery Service", " Send Broadcast de.TorroRex.BATTERY_LOW Level:" + level);
			}
		} else
			serviceStarted = true;


		AppPreferences prefs = new AppPreferences(getBaseContext());
		// Started with startForegroundService, so it must always enter the foreground.
		{
			Intent notificationIntent = new Intent(getBaseContext(), BatteryActivity.class);
			PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

			Notification notification1 = new Notification.Builder(this, "default")
					.setContentTitle(getResources().getString(R.string.app_name))
					.setTicker(getResources().getString(R.string.app_name))
					.setContentText(getText(R.string.akku_active))
					.setSmallIcon(R.drawable.icon_b)
					.setContentIntent(pi)
					.setOngoing(true).build();
			// The fixed id makes each start replace the same notification.
			startForeground(9998, notification1);
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call
		// onStartCommand again with a null intent.
		return START_STICKY;

	}

	/**
	 * Creates the "default" channel that the foreground notification in onStartCommand names, with
	 * high importance.
	 */
	public void initChannels(Context context) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		CharSequence name = "GPS BodyGuard";
		String description = "Channel description";
		int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
		NotificationChannel mChannel = new NotificationChannel("default", name, importance);
		mChannel.setDescription(description);
		notificationManager.createNotificationChannel(mChannel);
	}
}
