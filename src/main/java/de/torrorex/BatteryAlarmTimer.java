/*
 * Counts down the battery alarm once per second into a label. When the time runs out it stops the
 * activity's alarmPlayer, removes the battery alert notification, cancels vibration, starts the
 * stop task and finishes the activity.
 */
package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.TextView;

public final class BatteryAlarmTimer extends CountDownTimer{

    public final BatteryAlarmActivity activity;
    public final TextView timerView;

    public BatteryAlarmTimer(BatteryAlarmActivity activity, long timeLeft, TextView timerView){

        // timeLeft is in milliseconds, and the 1000 ms interval gives one onTick per second.
        super(timeLeft, 1000);

        this.activity = activity;
        this.timerView = timerView;
    }

    @Override
    public void onFinish() {

        BatteryAlarmActivity activity = this.activity;

        final NotificationManager notificationManager =
                (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        activity.alarmPlayer.stop();

        notificationManager.cancel(BatteryAlarmActivity.NOTIFICATION_BATTERYALERT);

        final Vibrator vib = (Vibrator) activity.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.cancel();

        // The stop task is handed the activity before finish() is called on it.
        new BatteryAlarmStopTask(activity).execute();
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division floors the remaining seconds and then one is subtracted, so 4300 ms
        // left shows "3 sec."; 999 ms left would give -1.
        final long count = (millisUntilFinished / 1000) - 1;
        timerView.setText(count + " sec.");

        // At zero or below, the count is replaced by the sent message so no non-positive number
        // stays on screen.
        if (count <= 0) {
            timerView.setText(R.string.notification_Battery_sms_sent);
        }
    }

}
