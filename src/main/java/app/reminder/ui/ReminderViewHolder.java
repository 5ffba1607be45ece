package app.reminder.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Field holder with no behaviour. The caller sets and reads both views.
 */
public final class ReminderViewHolder {
    public CheckBox checkBox;
    public TextView textView;

}
