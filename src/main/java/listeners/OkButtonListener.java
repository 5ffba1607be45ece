package listeners;

import android.view.View;

import de.torrorex.reminder.ReminderAlarmActivity;

/**
 * OK on an alarm screen; the kind says what it does. Kind 2: ends the reminder alarm before its
 * countdown sends anything (onDestroy stops the countdown, sound and vibration).
 */
public final class OkButtonListener implements View.OnClickListener {
    public final ReminderAlarmActivity activity;
    public final int kind;

    public OkButtonListener(ReminderAlarmActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                activity.finish();
                break;
        }
    }
}
