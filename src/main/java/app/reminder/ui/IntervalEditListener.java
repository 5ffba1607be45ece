package app.reminder.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import de.torrorex.R;
import de.torrorex.reminder.ReminderEditActivity;

public final class IntervalEditListener
        implements android.content.DialogInterface.OnClickListener
{

    public final ReminderEditActivity activity;
    public final EditText input;

    public IntervalEditListener(ReminderEditActivity reminderedittask, EditText edittext)
    {
        activity = reminderedittask;
        input = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The length check runs before trimming, so whitespace-only input is stored as "" instead
        // of falling back to 1.
        if(input.getText().toString().length() == 0)
        {
            // Empty input becomes "1", and the label and summary are refreshed to match.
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
        // The trimmed text is stored without a number check.
        activity.repeatNo = input.getText().toString().trim();
        activity.repeatNoText.setText(activity.repeatNo);
        // The summary has a space after the every-text. With "4" and "Hour" it gives every-text +
        // " 4 Hour" + plural text.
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
