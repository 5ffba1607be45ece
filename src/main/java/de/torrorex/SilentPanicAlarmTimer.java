/*
 * Gives the silent panic alarm a fixed ten-second countdown shown in a label, then starts the
 * silent panic stop task and finishes the activity. This timer stops no sound, vibration or
 * notification itself.
 */
package de.torrorex;

import android.os.CountDownTimer;
import android.widget.TextView;

public final class SilentPanicAlarmTimer extends CountDownTimer{

    public final SilentPanicAlarmActivity activity;
    public final TextView timerView;

    public SilentPanicAlarmTimer(SilentPanicAlarmActivity activity, TextView timerView){

        // The total is 10 * 1000 ms with a tick every 1000 ms.
        super(10 * 1000, 1000);

        this.activity = activity;
        this.timerView = timerView;
    }

    @Override
    public void onFinish() {

        SilentPanicAlarmActivity activity = this.activity;

        new SilentPanicAlarmStopTask(activity).execute();
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Flooring and subtracting one makes the label start low, e.g. 9990 ms left shows "8
        // sec.".
        final long count = (millisUntilFinished / 1000) - 1;
        this.timerView.setText(count + " sec.");

        if (count <= 0) {
            // The battery sent-message string is reused for zero or below.
            this.timerView.setText(R.string.notification_Battery_sms_sent);
        }
    }

}
