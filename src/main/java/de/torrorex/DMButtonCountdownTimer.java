package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Uses the {@link CountDownTimer} of the dead man button alarm. When the timer runs out,
 * the alarm is stopped and the message is sent via sms to the predefined phone numbers.
 */

@SuppressWarnings("ALL")
public final class DMButtonCountdownTimer extends CountDownTimer {

    /**
     * Label that receives the countdown text on every tick and the sent message at the end.
     */
    public final TextView timerView;
    public final DMButtonAlarmActivity activity;

    // Constructor
    public DMButtonCountdownTimer(DMButtonAlarmActivity activity, long length, TextView timerView) {

        // Total time and tick interval in ms
        super(length, 1000);
        this.timerView = timerView;
        this.activity = activity;
    }

    /**
     * Runs once when the countdown reaches zero. Sound, notification and vibration are stopped
     * before the dead man send task starts, and the activity is finished last.
     */
    @Override
    // Timer is finished
    public void onFinish() {

        // Show that the sms is sent
        timerView.setText(R.string.notification_panic_sms_sent);

        // Stop the sounds
        activity.mediaPlayer.stop();

        // Cancel the notification
        final NotificationManager mNotificationManager = (NotificationManager) activity
                .getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one used when the notification was posted, or it stays visible.
        mNotificationManager.cancel(ManageNotification_DM.NOTIFICATION_ALERT);
        activity.vibrator.cancel();

        // Execute sms task
        new DMButtonSendTask(activity).execute();

        // Finish the activity
        activity.finish();

    }

    @Override
    // During countdown timer is running
    public void onTick(long millisUntilFinished) {

        // Integer division truncates: 4999 ms left gives 4, shown as "3 sec.".
        long seconds = (millisUntilFinished / 1000);

        // Show the time until alarm is triggered
        timerView.setText(String.valueOf(seconds - 1) + " sec.");

        // On the last tick the countdown text is replaced by the sent message.
        if (seconds <= 1) {
            timerView.setText(R.string.notification_timer_sms_sent);
        }
    }

}
