package de.torrorex.itracing2.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import de.torrorex.R;

/**
 * This class listens to 'broadcast intents', when the Action 'TOGGLE_VIBRATE_PHONE'
 * is received, the phone will start vibrate. Pressing again stops vibrating.
 *
 * It will hook the notification button in the statusbar - hint to stop.
 */
public class ToggleVibratePhone extends BroadcastReceiver  {
	
	public static final String TAG = ToggleVibratePhone.class.toString();
	
	/**
	 * A new receiver instance may serve each broadcast, so the toggle state must be static to
	 * survive between them.
	 */
	public static Vibrator vibrator = null;
	/**
	 * Values alternate off and on in milliseconds, starting with a 100 ms pause. The total cycle
	 * is 1800 ms.
	 */
	public final long[] vibratePattern = { 100, 100, 200, 100, 200, 100, 1000 };
	
	public static boolean vibrating = false;
	
	/**
	 * This will stop the vibrating from another class, stop vibrate will be called. 
	 * @param context
	 */
	public static void stopVibrate(Context context) {

		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Check for vibrator
		if (!vibrator.hasVibrator()) {
			// Without a vibrator this returns early, leaving the notification and the vibrating
			// flag unchanged.
			Toast.makeText(context, R.string.vibrator_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		vibrator.cancel();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This id must match the one posted in startVasibrate, or the ongoing notification stays.
		notificationManager.cancel(453437);
		vibrating = false;
	}

	/**
	 * is executed when the Action 'TOGGLE_VIBRATE_PHONE' or 'START_VIBRATE_PHONE'
	 * is received, and starts vibrating..
	 * Before no channels exist, they need to be created.
	 * @param context
	 */
	public final void startVasibrate(Context context) {
		// This method does not check hasVibrator itself. The callers in onReceive do that first.
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// The "default" channel must exist before the notification below is posted on Android 8
		// and later.
		initChannels(context);
		// Repeat index 0 loops the whole pattern until cancel() is called.
		vibrator.vibrate(vibratePattern, 0);

		// Create PendingIntent. Send the Action 'STOP_VIBRATE_PHONE' to this class, by name, since
		// Android 8 and later deliver no implicit broadcast to a receiver declared in the manifest.
		PendingIntent piStopVibration = PendingIntent.getBroadcast(context, 0,
				new Intent("de.torrorex.itracing2.action.STOP_VIBRATE_PHONE")
						.setClass(context, ToggleVibratePhone.class), PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context, "default");
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the notification is ongoing it cannot be swiped away. Tapping it is the stop
		// path.
		notificationBuilder.setContentText(context.getString(R.string.stop_vibrate))
				.setContentTitle(context.getString(R.string.BLE_connection_Title))
				.setSmallIcon(R.drawable.icon).setOngoing(true)
				.setContentIntent(piStopVibration);

		notificationManager.notify( 453437, notificationBuilder.build());

		vibrating = true;
	}
	/**
	 * Creating a channel that already exists is allowed, so this can run on every start.
	 */
	public void initChannels(Context context) {
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence name = "GPS BodyGuard";
		String description = "Channel description";
		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel mChannel = new NotificationChannel("default", name, importance);
		mChannel.setDescription(description);
		mNotificationManager.createNotificationChannel(mChannel);

	}

	/**
	 * If the action is equal to 'TOGGLE_VIBRATE_PHONE' it will toggle vibrating,
	 * if it is equal to 'START_VIBRATE_PHONE' it will vibrate the phone.
	 * If it is equal to 'STOP_VIBRATE_PHONE' it will stop the notification and therefore stop vibrating.
	 * If there is no vibrator found, it will display a toast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Check for vibrator
		if (!vibrator.hasVibrator()) {
			Toast.makeText(context, R.string.vibrator_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		// Without an action, vibrating is stopped
		if ( intent.getAction() == null) {
			this.stopVibrate(context);
			return;
		}
		if ( intent.getAction().equals("de.torrorex.itracing2.action.TOGGLE_VIBRATE_PHONE")) {
			Log.d(TAG, "Toggle");
			// The decision uses the static flag, so a stop triggered from another class is seen
			// here.
			if (vibrating == false) {
				this.startVasibrate(context);
			}
			else {
				this.stopVibrate(context);
			}
			return;
		}
		if ( intent.getAction().equals("de.torrorex.itracing2.action.START_VIBRATE_PHONE")) {
			Log.d(TAG, "Start");
			this.startVasibrate(context);
			return;
		}
		if ( intent.getAction().equals("de.torrorex.itracing2.action.STOP_VIBRATE_PHONE")) {
			Log.d(TAG, "Stop");
			this.stopVibrate(context);
			return;
		}
	}	

}
