package sleeptimer;

import android.app.NotificationManager;
import android.os.CountDownTimer;
import android.widget.TextView;

import de.torrorex.R;
import de.torrorex.sleeptimer.TimerAlarmActivity;

/**
 * Counts down once per second. When it ends, it sends the timer alarm and closes the activity.
 */
public final class SleepCountdownTimer extends CountDownTimer {
    public final TimerAlarmActivity activity;
    public final TextView view;

    public SleepCountdownTimer(final TimerAlarmActivity timerAlarmActivity, final long millisInFuture, final TextView view) {
        super(millisInFuture, 1000L);
        activity = timerAlarmActivity;
        this.view = view;
    }

    /**
     * The sound, the notification and the activity's timer are stopped before the alert task
     * starts. The activity finishes last.
     */
    public final void onFinish() {
        view.setText(R.string.notification_timer_sms_sent);
        final TimerAlarmActivity timerAlarmActivity = activity;
        timerAlarmActivity.alarmSound.stop();
        ((NotificationManager) timerAlarmActivity.getBaseContext().getSystemService("notification")).cancel(6812);
        timerAlarmActivity.timer.cancel();
        new AlarmNotifyTask(timerAlarmActivity).execute(new Void[0]);
        timerAlarmActivity.finish();
    }

    public final void onTick(final long millisUntilFinished) {
        // Shows one second less than the whole seconds left; for example, 5400 ms left shows "4
        // sec.".
        final String formatedTime = ((millisUntilFinished / 1000L) - 1L) + " sec.";
        view.setText(formatedTime);
        // In the final second, the "sent" text replaces the countdown.
        if (millisUntilFinished / 1000L <= 1L) {
            view.setText(R.string.notification_timer_sms_sent);
        }
    }
}
