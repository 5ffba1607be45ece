package de.torrorex;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

/**
 * Background task that runs asynchronous. Sends the panic message saved in the preferences
 * via sms. Call and Email service is also fired.
 */
@SuppressWarnings("ALL")
public final class VoiceAlarmSendTask extends AsyncTask<Void, Void, Integer> {

    public final VoiceAlarmActivity activity;

    // Constructor
    public VoiceAlarmSendTask(VoiceAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    // Actual doInBackground background task running
    @Override
    public Integer doInBackground(Void... params) {
        // Runs off the main thread; an unset panic message is sent as "".
        try {

            // Get the saved message from preferences
            final String smsmessage = PreferenceManager
                    .getDefaultSharedPreferences(activity.getBaseContext()).getString(activity.getString(R.string.pref_smsmessage_panic), "");

            // Send the sms
            SMS.send(activity.getBaseContext(), smsmessage);

        } catch (Exception ex) {
            // Any failure while sending yields -1, success 0; onPostExecute does not look at the
            // value.
            ex.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Runs on the main thread after the SMS attempt. Call and email are tried whatever the SMS
     * result, each in its own try so one failing does not skip the other.
     */
    @Override
    public void onPostExecute(Integer result) {
        try {
            new CALL().call(activity.getBaseContext(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Read again rather than passed on, so the email carries the stored value at this
            // moment.
            final String smsmessage = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext())
                    .getString(activity.getString(R.string.pref_smsmessage_panic), "");
            Email.send(activity.getBaseContext(), smsmessage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
