/*
 * Reacts to service-state broadcasts: when the phone reports that it is in service, it starts the
 * retry loop in GsmSmsQueueManager that resends queued SMS, and every other state as well as a
 * missing extra is only logged.
 */
package de.torrorex.smsclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.util.Log;

public class GsmChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GsmChangeReceiver", "Empfange Broadcast: " + intent.getAction());

        // Broadcasts with any other action, or none, are logged above and otherwise ignored.
        if (intent.getAction() != null &&
                intent.getAction().equals("android.intent.action.SERVICE_STATE")) {

            ServiceState serviceState = intent.getParcelableExtra("android.intent.extra.SERVICE_STATE");
            if (serviceState != null) {
                int state = serviceState.getState();
                // Only STATE_IN_SERVICE starts resending; states such as out of service or
                // emergency only are just logged.
                if (state == ServiceState.STATE_IN_SERVICE) {
                    Log.i("GsmChangeReceiver", "Netz verfügbar – versuche SMS erneut zu senden");
                    GsmSmsQueueManager.resendQueuedMessages(context);
                } else {
                    Log.w("GsmChangeReceiver", "Noch kein Netz: STATE = " + state);
                }
            } else {
                Log.w("GsmChangeReceiver", "Kein ServiceState im Intent enthalten");
            }
        }
    }
}
