/*
 * Sends the panic alarm for a PanicButtonAlarmActivity. doInBackground reads the panic message
 * from the default shared preferences and texts it away from the UI thread. Afterwards
 * onPostExecute starts a call and emails the same message. Every step catches its own exceptions
 * and prints them, so one failed channel does not block the others.
 */
package de.torrorex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.torrorex.helper.CALL;
import de.torrorex.helper.Email;
import de.torrorex.helper.SMS;

public final class PanicAlarmSendTask extends AsyncTask<Void, Void, Integer> {

    public final PanicButtonAlarmActivity panicActivity;

    public PanicAlarmSendTask(PanicButtonAlarmActivity receiverActivity) {
        panicActivity = receiverActivity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Remains 0 when the SMS goes out; any exception while reading the preference or sending
        // sets it to -1.
        int result = 0;
        try {
            // SMS versenden
            PanicButtonAlarmActivity activity = panicActivity;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // With no stored panic message the empty default is sent instead of null.
            String nachricht = sharedPref.getString(activity.getString(R.string.pref_smsmessage_panic),"");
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

        PanicButtonAlarmActivity activity = panicActivity;

            // The result passed in is not checked here, so call and email happen even after a
            // failed SMS.
            try {
                CALL call = new CALL();
                call.call(activity.getBaseContext() , 0);


            } catch (Exception e) {
                e.printStackTrace();
            }


        // E-Mail versenden
        PanicButtonAlarmActivity activity1 = panicActivity;

        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity1.getBaseContext()); // Standard App settings
            String nachricht = sharedPref.getString(activity1.getString(R.string.pref_smsmessage_panic),"");
            Email.send(activity1.getBaseContext(), nachricht);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
