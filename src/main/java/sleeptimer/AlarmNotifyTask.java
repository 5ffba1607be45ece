package sleeptimer;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.R;
import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;
import de.torrorex.sleeptimer.TimerAlarmActivity;

/**
 * Sends the timer alarm: the SMS goes out on a background thread, then a call and an email follow
 * on the UI thread.
 */
public final class AlarmNotifyTask extends AsyncTask {
    public final TimerAlarmActivity activity;

    public AlarmNotifyTask(final TimerAlarmActivity activity) {
        this.activity = activity;
    }

    /**
     * Any failure is caught and reported as -1. onPostExecute makes the call and sends the email
     * whatever this returns.
     */
    public final Object doInBackground(final Object[] params) {
        final TimerAlarmActivity activity = this.activity;
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // With no stored message, null is passed on to SMS.send.
            final String smsMessage = prefs.getString(activity.getString(R.string.pref_smsmessage_timer), (String) null);
            SMS.send(activity.getBaseContext(), smsMessage);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public final void onPostExecute(final Object result) {
        final TimerAlarmActivity activity = this.activity;
        try {
            // The call and the email are tried separately, so a failed call does not stop the
            // email.
            final CALL call = new CALL();
            call.call(activity.getBaseContext(), 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // Here a missing message becomes an empty string instead of null.
            final String defaultValue = prefs.getString(activity.getString(R.string.pref_smsmessage_timer), "");
            Email.send(activity.getBaseContext(), defaultValue);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPreExecute() {
    }
}
