package de.torrorex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.IBinder;

import androidx.activity.b_2;

import org.vosk.Recognizer;

/**
 * Foreground service listening for the hotword: the loop of b_2 kind 15 runs on a worker thread,
 * feeds 16 kHz microphone audio to the Vosk recognizer and opens VoiceAlarmActivity on a hit.
 */
public class Voice_Vosk_Hotword_Service extends Service {

	public static final int NOTIFICATION_RUNNING = 9981;

	public Recognizer recognizer;
	public AudioRecord audioRecord;
	public volatile boolean listening;
	public Thread listenThread;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH));
		PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getBaseContext(), VoiceActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "default")
				.setContentTitle(getString(R.string.app_name))
				.setTicker(getString(R.string.app_name))
				.setContentText(getText(R.string.voice_active))
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(pi)
				.setOngoing(true).build();
		// Started with startForegroundService, so it must always enter the foreground.
		startForeground(NOTIFICATION_RUNNING, notification);

		// One listening loop at a time.
		if (listenThread == null || !listenThread.isAlive()) {
			final b_2 loop = new b_2(this, 15);
			listenThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loop.run();
					} catch (Throwable t) {
						// A model or recorder that fails to load ends the service.
						Log.e("Vosk", "Listening failed: " + t);
						stopSelf();
					}
				}
			}, "VoskHotword");
			listenThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Ends the loop, then frees the recorder and the recognizer.
		listening = false;
		if (listenThread != null) {
			listenThread.interrupt();
			try {
				listenThread.join(1000);
			} catch (InterruptedException ignored) {
			}
		}
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (IllegalStateException ignored) {
			}
			audioRecord.release();
			audioRecord = null;
		}
		if (recognizer != null) {
			recognizer.close();
			recognizer = null;
		}
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
