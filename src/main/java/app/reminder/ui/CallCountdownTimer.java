package app.reminder.ui;

import android.app.NotificationManager;
import android.os.CountDownTimer;
import android.widget.TextView;

import de.torrorex.R;
import de.torrorex.reminder.ReminderAlarmActivity;

/**
 * Counts down in steps of 1000 ms. When it finishes, the alarm screen is closed and the send task
 * starts.
 */
public final class CallCountdownTimer extends CountDownTimer {
    public final ReminderAlarmActivity activity;
    public final TextView display;

    public CallCountdownTimer(ReminderAlarmActivity alarmActivity, long timeToCount, TextView textView) {
        super(timeToCount, 1000);
        activity = alarmActivity;
        display = textView;
    }

    public final void onFinish() {
        // The order is: stop the sound, remove notification 1, stop the vibration, start sending,
        // then finish the activity.
        display.setText(R.string.notification_timer_sms_sent);
        ReminderAlarmActivity alarmActivity = activity;
        alarmActivity.mediaPlayer.stop();
        NotificationManager notificationManager = (NotificationManager) alarmActivity.getBaseContext()
                                                                                     .getSystemService("notification");
        String str = ReminderAlarmActivity.hour;
        notificationManager.cancel(ReminderAlarmActivity.NOTIFICATION_TIMERALERT);
        alarmActivity.v.cancel();
        new ReminderSendTask(alarmActivity).execute(new Void[0]);
        alarmActivity.finish();
    }

    public final void onTick(long timeUntilFinished) {
        // One second is taken off the whole seconds left. For example, 5400 ms left gives 5 and
        // shows "4 sec.".
        long timeUntilFinishedInSec = (timeUntilFinished / 1000);
        String timeUntilFinishedText = (timeUntilFinishedInSec - 1) + " sec.";
        display.setText(timeUntilFinishedText);
        // At one second or less, the sent message replaces the count, so "0 sec." is never shown.
        if (timeUntilFinishedInSec <= 1)
            display.setText(R.string.notification_timer_sms_sent);
    }
}
