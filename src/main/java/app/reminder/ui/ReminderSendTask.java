package app.reminder.ui;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.R;
import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;
import de.torrorex.reminder.ReminderAlarmActivity;

/**
 * Sends the timer SMS in the background. It then places a call and sends an email on the UI
 * thread.
 */
public final class ReminderSendTask extends AsyncTask
{

    public final ReminderAlarmActivity activity;

    public ReminderSendTask(ReminderAlarmActivity reminderalarmactivity)
    {
        activity = reminderalarmactivity;
    }

    public final Object doInBackground(Object aobj[])
    {
        ReminderAlarmActivity alarmActivity = activity;
        try
        {
            String message = PreferenceManager.getDefaultSharedPreferences(alarmActivity.getBaseContext())
                    .getString(alarmActivity.getString(R.string.pref_smsmessage_timer), "");
            SMS.send(alarmActivity.getBaseContext(), message);
        }
        catch (Exception exception)
        {
            // Any failure gives -1 and success gives 0. onPostExecute does not read this result.
            exception.printStackTrace();
            return Integer.valueOf(-1);
        }
        return Integer.valueOf(0);

    }

    public final void onPostExecute(Object obj)
    {
        ReminderAlarmActivity alarmActivity = activity;
        // The call and the email are in separate try blocks, so a failing call still lets the
        // email be attempted. Both run whatever the SMS result was.
        try
        {
            new CALL().call(alarmActivity.getBaseContext(), 0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        try
        {
            String message = PreferenceManager.getDefaultSharedPreferences(alarmActivity.getBaseContext())
                    .getString(alarmActivity.getString(R.string.pref_smsmessage_timer), "");
            Email.send(alarmActivity.getBaseContext(), message);
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    public final void onPreExecute()
    {
    }

}
