/*
 * Ends a radius map alarm. doInBackground sends the stored radius message by SMS on a worker
 * thread. onPostExecute then places a call, emails the same text, rewrites the toggle flags
 * according to the repeat setting and broadcasts the stop action. The SMS, the call and the email
 * each have their own try block, so one failure does not skip the others, and the flag reset and
 * the broadcast run in every case.
 */
package de.torrorex;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

import net.grandcentrix.tray.AppPreferences;

public final class GPSMapAlarmStopTask extends AsyncTask<Void, Void, Integer> {
    private final GPSMapAlarmActivity activity;

    public GPSMapAlarmStopTask(GPSMapAlarmActivity activity)
    {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    /**
     * Returns 0 when SMS.send returns normally and -1 when it throws. The text comes from default
     * shared preferences under the key named by pref_smsmessage_radius, and is empty when absent.
     */
    protected Integer doInBackground(Void... params)
    {
        try {
            SMS.send(
                    activity.getBaseContext(),
                    PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString(
                            activity.getString(R.string.pref_smsmessage_radius),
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
     * The result code is ignored, so every later step also runs after a failed SMS.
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
                            activity.getString(R.string.pref_smsmessage_radius),
                            ""
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Start-Button Reset
        AppPreferences mPrefs = new AppPreferences(activity.getBaseContext());
        // The repeat flag, false when unset, decides both stored flags together. Without repeat,
        // togglebtn_radius and RepeatActive are both set false. With repeat, both are set true.
        boolean repeat = mPrefs.getBoolean("togglebtn_repeat", false);

        if (repeat == false)
        {
            //Kein aktives Repeat
            mPrefs.put("togglebtn_radius", false);
            mPrefs.put("RepeatActive", false);
        }
        else
        {
            //Repeat aktiv
            mPrefs.put("togglebtn_radius", true);
            mPrefs.put("RepeatActive", true);
        }

        Intent intent = new Intent();
        // Receivers look for this action and read the boolean extra "alarm_active", which is false
        // here.
        intent.setAction("de.TorroRex.MAP_ALARM_STOP");
        intent.putExtra("alarm_active", false);
        activity.getBaseContext().sendBroadcast(intent);
    }
}
