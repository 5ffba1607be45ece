/*
 * Runs the GPS map alarm countdown at one tick per second and writes the remaining seconds to a
 * label. On expiry it shows the sent message, stops the activity's mediaPlayer, cancels the map
 * alert notification and the activity's vibrator, starts the stop task and finishes the activity.
 */
package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public final class GpsMapAlarmTimer extends CountDownTimer {

    public final GPSMapAlarmActivity activity;
    public final TextView timerView;

    public GpsMapAlarmTimer(GPSMapAlarmActivity activity, long timeLeft, TextView timerView){

        // timeLeft is in milliseconds, and a tick arrives every 1000 ms.
        super(timeLeft, 1000);

        this.activity = activity;
        this.timerView = timerView;

    }

    @Override
    public void onFinish() {

        // The sent text is written here too, which covers a finish that arrives without a final
        // tick showing zero.
        timerView.setText(R.string.notification_radius_sms_sent);
        GPSMapAlarmActivity activity = this.activity;
        activity.mediaPlayer.stop();

        final NotificationManager notificationManager =
                (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(ManageNotification_Map.NOTIFICATION_ALERT);

        activity.vibrator.cancel();

        new GPSMapAlarmStopTask(activity).execute();
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Seconds are floored and reduced by one, so 2500 ms left shows "1 sec.".
        final long count = (millisUntilFinished / 1000) - 1;
        this.timerView.setText(count + " sec.");

        // Counts of zero or below are replaced by the sent message.
        if (count <= 0) {
            timerView.setText(R.string.notification_radius_sms_sent);
        }
    }

}
