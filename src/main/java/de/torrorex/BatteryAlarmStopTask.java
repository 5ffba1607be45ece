/*
 * Sends the stored battery alarm message over three channels once the alarm ends. doInBackground
 * sends the SMS on a worker thread. onPostExecute then runs on the UI thread: it places a call,
 * emails the same text and broadcasts a stop action that says the alarm is no longer active. Each
 * channel has its own try block, so a failing SMS or call does not stop the later steps.
 */
package de.torrorex;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

public final class BatteryAlarmStopTask extends AsyncTask<Void, Void, Integer> {
    private final BatteryAlarmActivity activity;

    public BatteryAlarmStopTask(BatteryAlarmActivity activity)
    {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    /**
     * Returns 0 when SMS.send returns normally and -1 when it throws. The text comes from default
     * shared preferences under the key named by pref_smsmessage_battery, and is an empty string
     * when unset.
     */
    protected Integer doInBackground(Void... params)
    {
        try {
            SMS.send(
                    activity.getBaseContext(),
                    PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString(
                            activity.getString(R.string.pref_smsmessage_battery),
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
     * The result code is never read, so the call, the email and the broadcast also run after the
     * SMS step returned -1.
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
                            activity.getString(R.string.pref_smsmessage_battery),
                            ""
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();

        // Receivers must match this exact action string and read the boolean under the key
        // "alarm_aktive", spelled exactly as here.
        intent.setAction("de.TorroRex.BATTERY_ALARM_STOP");
        intent.putExtra("alarm_aktive", false);
        activity.getBaseContext().sendBroadcast(intent);
    }
}
