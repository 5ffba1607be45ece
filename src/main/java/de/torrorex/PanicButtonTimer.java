package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.TextView;

/**
 * Timer of the panic button alarm. After the given time the timer runs out,
 * and the alarm sends sms to predefined phonenumbers.
 */
@SuppressWarnings("ALL")
public final class PanicButtonTimer extends CountDownTimer {

    public final TextView timerView;
    public final PanicButtonAlarmActivity activity;

    // Constructor
    public PanicButtonTimer(PanicButtonAlarmActivity activity, long length, TextView timerView) {

        // Total time and tick interval in ms
        super(length, 1000);
        this.timerView = timerView;
        this.activity = activity;
    }

    /**
     * Runs once at zero: sound, notification and vibration are stopped before PanicAlarmSendTask
     * starts, and the activity is finished last.
     */
    @Override
    // Timer has run out
    public void onFinish() {

        // Stop the sounds
        activity.mediaPlayer.stop();

        // Cancel the notification
        final NotificationManager mNotificationManager = (NotificationManager) activity
                .getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Must match the id under which the panic button notification was posted.
        mNotificationManager.cancel(PanicButtonAlarmActivity.NOTIFICATION_PANICBTNALERT);

        // Stop vibration
        final Vibrator vibrator = (Vibrator) activity.getBaseContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.cancel();

        new PanicAlarmSendTask(activity).execute();

        // Finish the activity
        activity.finish();

    }

    @Override
    // During countdown timer is running
    public void onTick(long millisUntilFinished) {

        // Integer division truncates: 2999 ms left gives 2, shown as "1 sec."; at 1 or less the
        // sent text replaces it.
        long seconds = (millisUntilFinished / 1000);

        // Show the time until alarm is triggered
        timerView.setText(String.valueOf(seconds - 1) + " sec.");

        if (seconds <= 1) {
            timerView.setText(R.string.notification_panic_sms_sent);
        }
    }

}
