/*
 * Sends the stored panic message once the silent panic alarm ends. The SMS goes out on a worker
 * thread in doInBackground, then a call and an email follow on the UI thread in onPostExecute.
 * Each channel has its own try block, so one failure still lets the others run. Unlike the battery
 * and radius stop tasks, it sends no broadcast afterwards.
 */
package de.torrorex;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

public final class SilentPanicAlarmStopTask extends AsyncTask<Void, Void, Integer> {
    private final SilentPanicAlarmActivity activity;

    public SilentPanicAlarmStopTask(SilentPanicAlarmActivity activity)
    {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    /**
     * Returns -1 when SMS.send throws and 0 otherwise. The text comes from default shared
     * preferences under the key named by pref_smsmessage_panic, and is empty if unset.
     */
    protected Integer doInBackground(Void... params)
    {
        try {
            SMS.send(
                    activity.getBaseContext(),
                    PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString(
                            activity.getString(R.string.pref_smsmessage_panic),
                            ""
                    )
            );
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * The result code is ignored, so the call and the email also run after a failed SMS.
     */
    protected void onPostExecute(Integer integer) {
        try {
            CALL cSender = new CALL();
            cSender.call(activity.getBaseContext(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Email.send(
                    activity.getBaseContext(),
                    PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString(
                            activity.getString(R.string.pref_smsmessage_panic),
                            ""
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
