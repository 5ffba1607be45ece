package app.reminder.ui;

import android.content.DialogInterface;

import de.torrorex.R;
import de.torrorex.reminder.ReminderAddActivity;

public final class UnitPickerListener
        implements android.content.DialogInterface.OnClickListener
{

    public final ReminderAddActivity activity;
    public final String units[];

    public UnitPickerListener(ReminderAddActivity reminderaddactivity, String as[])
    {
        activity = reminderaddactivity;
        units = as;
    }

    /**
     * i is the index of the chosen item and must be within units. The summary reads the
     * every-text, a space, repeatNo, a space, repeatType, then the plural text. With "2" and "Day"
     * that is every-text + " 2 Day" + plural text.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.repeatType = units[i];
        activity.repeatTypeText.setText(units[i]);
        // repeatType is assigned above, so the summary shows the unit just picked.
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getText(R.string.reminder_every));
        builder.append(" ");
        builder.append(activity.repeatNo);
        builder.append(" ");
        builder.append(activity.repeatType);
        builder.append(activity.getText(R.string.reminder_plural));
        activity.repeatText.setText(builder.toString());
        
    }
}
