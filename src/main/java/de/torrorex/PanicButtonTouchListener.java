package de.torrorex;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

// Listener which is called on disarming alarm
/**
 * A Touch Event is used to detect the normal button press.
 */
@SuppressWarnings("ALL")
public final class PanicButtonTouchListener implements View.OnTouchListener {

    public final PanicAlarmActivity activity;
    public final Button button;

    // Constructor
    public PanicButtonTouchListener(PanicAlarmActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * Sending is bound to the touch release, not to a click: lifting the finger sends even after
     * sliding off the button. Other actions, such as ACTION_CANCEL, leave the waiting text in
     * place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent me) {

        // Show Send ... while pressed
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            button.setText(R.string.button_send_waiting);

            // After pressing release the button
        } else if (me.getAction() == MotionEvent.ACTION_UP) {

            // Stop the loud alarm
            activity.alarmPlayer.stop();

            // Cancel the notification
            final NotificationManager mNotificationManager = (NotificationManager) activity
                    .getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The id must match the one used when the alarm notification was posted.
            mNotificationManager.cancel(PanicAlarmActivity.NOTIFICATION_PANICALERT);

            // Stop vibration
            activity.vibrator.cancel();

            // Retrieve the message from the preferences
            String sendmessage = PreferenceManager.getDefaultSharedPreferences(
                    activity.getBaseContext()).getString(activity.getString(R.string.pref_smsmessage_panic), null);

            // Execute async sms send task
            new PanicSendTask(activity).execute();

            // Finish the activity
            activity.finish();
        }
        // Returning false leaves the event unconsumed, so the button keeps its normal pressed and
        // click handling.
        return false;
    }
}
