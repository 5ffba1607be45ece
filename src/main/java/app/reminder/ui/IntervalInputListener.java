package app.reminder.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import de.torrorex.R;
import de.torrorex.reminder.ReminderAddActivity;

public final class IntervalInputListener
        implements android.content.DialogInterface.OnClickListener
{

    public final ReminderAddActivity activity;
    public final EditText input;

    public IntervalInputListener(ReminderAddActivity reminderaddactivity, EditText edittext)
    {
        activity = reminderaddactivity;
        input = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The empty check runs before trimming. Input of only spaces is not treated as empty and
        // is stored as "" after trim.
        if(input.getText().toString().length() == 0)
        {
            // Empty input falls back to an interval of "1". The label and the summary then show 1.
            activity.repeatNo = Integer.toString(1);
            activity.repeatNoText.setText(activity.repeatNo);
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getText(R.string.reminder_every));
            builder.append(" ");
            builder.append(activity.repeatNo);
            builder.append(" ");
            builder.append(activity.repeatType);
            builder.append(activity.getText(R.string.reminder_plural));
            activity.repeatText.setText(builder.toString());
            return;
        }
        // The text is stored as typed, apart from trimming. It is not checked to be a number.
        activity.repeatNo = input.getText().toString().trim();
        activity.repeatNoText.setText(activity.repeatNo);
        // Same layout as the empty case. With "3" and "Week" this gives every-text + " 3 Week" +
        // plural text.
        StringBuilder builder1 = new StringBuilder();
        builder1.append(activity.getText(R.string.reminder_every));
        builder1.append(" ");
        builder1.append(activity.repeatNo);
        builder1.append(" ");
        builder1.append(activity.repeatType);
        builder1.append(activity.getText(R.string.reminder_plural));
        activity.repeatText.setText(builder1.toString());

    }
}
