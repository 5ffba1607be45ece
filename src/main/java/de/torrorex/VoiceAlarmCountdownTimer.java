/*
 * Counts down the voice alarm for a duration given by the caller and shows the remaining seconds
 * on each one-second tick. On finish it stops the activity's alarm player, cancels the alert
 * notification and any vibration, and starts VoiceAlarmSendTask. It then closes the activity. The
 * send task is started before finish is called.
 */
package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.TextView;

/**
 * Countdown des Sprachalarms.
 */
public final class VoiceAlarmCountdownTimer extends CountDownTimer
{
    private final VoiceAlarmActivity activity;
    private final TextView countdownTextView;

    public VoiceAlarmCountdownTimer(VoiceAlarmActivity activity, long millisInFuture, TextView countdownTextView)
    {
        // The tick interval is fixed at 1000 ms; only the total duration comes from the caller.
        super(millisInFuture, 1000);

        this.activity = activity;
        this.countdownTextView = countdownTextView;
    }

    @Override
    public void onFinish()
    {
        activity.alarmPlayer.stop();

        NotificationManager notificationManager =
                (NotificationManager)activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The same NOTIFICATION_ALERT id must be used when the notification is posted, or this
        // cancel will not remove it.
        notificationManager.cancel(VoiceAlarmActivity.NOTIFICATION_ALERT);

        Vibrator vibrator = (Vibrator)activity.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();

        new VoiceAlarmSendTask(activity).execute();

        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Example: with 9800 ms left, time is 9 and the label reads "8 sec.". At 1 s or less the
        // sent-notification string replaces the number.
        long time = millisUntilFinished / 1000;
        long val = time - 1;

        countdownTextView.setText(val + " sec.");

        if (time <= 1)
        {
            countdownTextView.setText(R.string.notification_Battery_sms_sent);
        }
    }
}
