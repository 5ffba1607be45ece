/*
 * Runs the area watch as a sticky foreground service. onCreate loads the radius, registers the
 * stop receiver and requests fixes. onStartCommand posts the running notification, and onDestroy
 * undoes the receiver and the updates. Fixes go to GPSMapLocationListener, which gets this service
 * and so can reach radius, alarmActive, loadRadiusLocation and triggerAlarm. alarmActive is reset
 * only through the stop broadcast.
 */
package de.torrorex;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.sun.mail.imap.x_2;

import net.grandcentrix.tray.AppPreferences;

/**
 * Watches the position while the area alarm is on. GPSMapLocationListener raises the alarm when a
 * fix lies farther than the stored radius from the stored centre.
 */
public class GPSMapService extends Service {
	/**
	 * Static, so it keeps the last value loaded by onCreate, from point_radius_key, which is 100
	 * when unset.
	 */
	public static long radius;
	/**
	 * Written by the stop receiver from the alarm_active extra. A broadcast without that extra
	 * sets it to false.
	 */
	public boolean alarmActive = false;
	public LocationManager locationManager;
	public GPSMapLocationListener locationListener;

	/**
	 * Takes the alarm-stop broadcast of GPSMapAlarmStopTask, so a repeat alarm may fire again.
	 */
	public final BroadcastReceiver alarmStopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("GPSMap Service", "on Receive de.TorroRex.MAP_ALARM_STOP");
			alarmActive = intent.getBooleanExtra("alarm_active", false);
		}
	};

	/**
	 * Keeps the device awake and brings up GPSMapAlarmActivity.
	 */
	public static void triggerAlarm(GPSMapService service) {
		ManageWakeLock.acquire(service.getBaseContext());
		Intent alarmIntent = new Intent(service.getBaseContext(), GPSMapAlarmActivity.class);
		// NEW_TASK is required to start an activity from a Service context.
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		service.startActivity(alarmIntent);
	}

	/**
	 * The centre that MapRadiusToggleListener stored when the alarm was switched on.
	 */
	public final Location loadRadiusLocation() {
		AppPreferences prefs = new AppPreferences(getBaseContext());
		Location result = new Location("RADIUS_LOCATION");
		// Missing keys read as 0, so a centre that was never stored becomes latitude 0, longitude
		// 0.
		result.setLatitude(prefs.getFloat("RADIUS_LATITUDE_KEY", 0));
		result.setLongitude(prefs.getFloat("RADIUS_LONGITUDE_KEY", 0));
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		radius = new AppPreferences(getBaseContext()).getLong("point_radius_key", 100);
		IntentFilter stopFilter = new IntentFilter("de.TorroRex.MAP_ALARM_STOP");
		// From TIRAMISU on, a receiver must say whether it is exported. NOT_EXPORTED lets only
		// this app's broadcasts in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(alarmStopReceiver, stopFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(alarmStopReceiver, stopFilter);
		}
		locationListener = new GPSMapLocationListener(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Without permission no updates are requested, but the receiver stays registered.
			return;
		}
		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
		// Fixes every two seconds, as on the map screen.
		String enabledProvider = locationManager.getBestProvider(criteria, true);
		if (enabledProvider != null) {
			// A minimum distance of 0 passes on fixes even when the device has not moved.
			locationManager.requestLocationUpdates(enabledProvider, 2000, 0, locationListener);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Uses the same "default" id as the alarm screen, so both share one channel.
		NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription("Channel description");
		notificationManager.createNotificationChannel(channel);
		PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getBaseContext(), GPSMapActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "default")
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getText(R.string.radius_aktive))
				.setSmallIcon(R.drawable.icon_r)
				.setContentIntent(pi)
				.setOngoing(true).build();
		// A service started in the foreground must call startForeground soon. START_STICKY asks
		// the system to recreate the service after it is killed.
		startForeground(ManageNotification_Map.NOTIFICATION_RUNNING, notification);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered before the permission check in onCreate, so it is always
		// unregistered. Removing updates for a listener that never got any is harmless.
		unregisterReceiver(alarmStopReceiver);
		locationManager.removeUpdates(locationListener);
	}
}
