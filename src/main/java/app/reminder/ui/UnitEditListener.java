package app.reminder.ui;

import android.content.DialogInterface;

import de.torrorex.R;
import de.torrorex.reminder.ReminderEditActivity;

public final class UnitEditListener
        implements android.content.DialogInterface.OnClickListener
{

    public final ReminderEditActivity activity;
    public final String units[];

    public UnitEditListener(ReminderEditActivity reminderedittask, String as[])
    {
        activity = reminderedittask;
        units = as;
    }

    /**
     * i indexes units and must be within its bounds. The chosen unit is stored and shown before
     * the summary is built.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.repeatType = units[i];
        activity.repeatTypeText.setText(units[i]);
        StringBuilder builder = new StringBuilder();
        // As on the add screen, a space follows the every-text. With "2" and "Day" this gives
        // every-text + " 2 Day" + plural text.
        builder.append(activity.getText(R.string.reminder_every));
        builder.append(" ");
        builder.append(activity.repeatNo);
        builder.append(" ");
        builder.append(activity.repeatType);
        builder.append(activity.getText(R.string.reminder_plural));
        activity.repeatText.setText(builder.toString());
    }
}
