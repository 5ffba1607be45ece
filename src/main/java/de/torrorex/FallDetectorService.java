package de.torrorex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.solritro.dialogs.DelayedTaskRunnable;

import java.util.Timer;

import net.grandcentrix.tray.AppPreferences;

/**
 * Foreground service of the fall detection: keeps the latest accelerometer values and the
 * orientation angles derived from them, and runs FallDetectionTask on a timer.
 */
public class FallDetectorService extends Service implements SensorEventListener {

	public static final int NOTIFICATION_RUNNING = 9980;
	/** Period of FallDetectionTask in ms. */
	public static final long PERIOD = 20;

	/** Low-pass filtered orientation angles and their previous values. */
	public final float[] filtered = new float[3];
	public final float[] previousFiltered = new float[3];
	/** Orientation angles in radians: azimuth (always 0 here), pitch, roll. */
	public final float[] acceleration = new float[3];
	/** Latest accelerometer values in m/s². */
	public final float[] gravity = new float[3];
	/** Acceleration magnitude above which a movement counts as an impact, in m/s². */
	public volatile int threshold = 25;
	/** 'N' arms the fall check, 'Y' holds it until resetRunnable runs. */
	public volatile char fallFlag = 'N';
	public float pitch;
	public float roll;
	public float tilt;
	public Handler handler;
	public Handler delayHandler;
	public Runnable resetRunnable;
	public SensorManager sensorManager;
	public Timer timer;

	/**
	 * Opens the fall alarm screen on the main thread.
	 */
	public static void triggerAlarm(final FallDetectorService service) {
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				ManageWakeLock.acquire(service.getBaseContext());
				Intent alarm = new Intent(service.getBaseContext(), FallDetectionAlarmActivity.class);
				alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				service.startActivity(alarm);
			}
		});
	}

	/**
	 * Tilt of the screen normal against the vertical in degrees, from pitch and roll in radians.
	 */
	public static float computeOrientation(float[] angles) {
		double cos = Math.cos(angles[1]) * Math.cos(angles[2]);
		return (float) Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		delayHandler = new Handler(Looper.getMainLooper());
		resetRunnable = new DelayedTaskRunnable(this, 0);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		timer = new Timer("FallDetection", true);
		timer.scheduleAtFixedRate(new FallDetectionTask(this), 0, PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read on every start, so a restart from the sensitivity setting takes the new value.
		threshold = new AppPreferences(getBaseContext()).getInt("fall_sensitivity", 25);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH));
		PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getBaseContext(), FallDetectionActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "default")
				.setContentTitle(getString(R.string.app_name))
				.setTicker(getString(R.string.app_name))
				.setContentText(getText(R.string.fall_activity_text_title))
				.setSmallIcon(R.drawable.icon_f)
				.setContentIntent(pi)
				.setOngoing(true).build();
		// Started with startForegroundService, so it must always enter the foreground.
		startForeground(NOTIFICATION_RUNNING, notification);
		return START_STICKY;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		System.arraycopy(event.values, 0, gravity, 0, 3);
		// Pitch and roll as SensorManager.getOrientation gives them, from the gravity direction.
		float norm = (float) Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
		if (norm > 0) {
			acceleration[1] = (float) Math.asin(-gravity[1] / norm);
			acceleration[2] = (float) Math.atan2(-gravity[0], gravity[2]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		sensorManager.unregisterListener(this);
		delayHandler.removeCallbacks(resetRunnable);
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
