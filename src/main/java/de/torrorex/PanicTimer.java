package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.TextView;

/**
 * Timer of the panic alarm. After the given time the timer runs out,
 * and the alarm sends sms to predefined phonenumbers.
 */
@SuppressWarnings("ALL")
public final class PanicTimer extends CountDownTimer {

    public final TextView timerView;
    public final PanicAlarmActivityTimer timer;

    // Constructor
    public PanicTimer(PanicAlarmActivityTimer timer, long length, TextView timerView) {

        // Total time and tick interval in ms
        super(length, 1000);
        this.timerView = timerView;
        this.timer = timer;
    }

    /**
     * Runs once at zero: sound, notification and vibration are stopped before the send task
     * starts, and the activity is finished last.
     */
    @Override
    // Timer has run out
    public void onFinish() {

        // Stop the sound
        timer.mediaPlayer.stop();

        // Cancel the notification
        final NotificationManager mNotificationManager = (NotificationManager) timer
                .getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Must match the id under which the timer notification was posted.
        mNotificationManager.cancel(PanicAlarmActivityTimer.NOTIFICATION_TIMER);

        // Stop vibration
        final Vibrator vibrator = (Vibrator) timer.getBaseContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.cancel();

        new PanicTimerSendTask(timer).execute();

        // Finish the activity
        timer.finish();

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
            timerView.setText(R.string.notification_Battery_sms_sent);
        }
    }

}
