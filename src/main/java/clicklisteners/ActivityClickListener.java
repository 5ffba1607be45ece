package clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.torrorex.reminder.ReminderAddActivity;

/**
 * Opens a screen from a button; the kind says which. Kind 3: the reminder add screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3:
                activity.startActivity(new Intent(activity, ReminderAddActivity.class));
                break;
        }
    }
}
