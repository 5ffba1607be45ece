/*
 * Sends the fall alarm for a FallDetectionAlarmActivity in three steps. doInBackground texts the
 * fall message from the default shared preferences off the UI thread. Then onPostExecute places a
 * call and emails that same message. Each step has its own try block, so a failing SMS, call or
 * email is only printed and never stops the steps after it.
 */
package de.torrorex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

public final class FallAlarmSendTask extends AsyncTask<Void, Void, Integer> {

    public final FallDetectionAlarmActivity alarmActivity;

    public FallAlarmSendTask(FallDetectionAlarmActivity receiverActivity) {
        alarmActivity = receiverActivity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Stays 0 on success; any exception from reading the preference or from SMS.send turns it
        // into -1.
        int result = 0;
        try {
            // SMS versenden
            FallDetectionAlarmActivity activity = alarmActivity;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // A missing preference gives an empty message rather than null.
            String nachricht = sharedPref.getString(activity.getString(R.string.pref_smsmessage_fall),"");
            SMS.send(activity.getBaseContext(), nachricht);


        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    @Override
    public void onPostExecute(Integer result) {
        // Anruf starten

        FallDetectionAlarmActivity activity = alarmActivity;

            // Runs whatever doInBackground returned, so a result of -1 still leads to the call and
            // the email.
            try {
                CALL call = new CALL();
                call.call(activity.getBaseContext() , 0);


            } catch (Exception e) {
                e.printStackTrace();
            }


        // E-Mail versenden
        FallDetectionAlarmActivity activity1 = alarmActivity;

        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity1.getBaseContext()); // Standard App settings
            String nachricht = sharedPref.getString(activity1.getString(R.string.pref_smsmessage_fall),"");
            Email.send(activity1.getBaseContext(), nachricht);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
