/*
 * Watches the phone's telephony service state for the Reactivate service and resends any queued
 * SMS once the phone is back in service.
 */
package app.solritro.dialogs;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import de.torrorex.Reactivate;
import de.torrorex.smsclient.GsmSmsQueueManager;

public final class ServiceStateListener extends PhoneStateListener {
    public final Reactivate reactivate;

    public ServiceStateListener(Reactivate reactivate) {
        this.reactivate = reactivate;
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // 0 is ServiceState.STATE_IN_SERVICE; any other state leaves the queue untouched.
        if (serviceState.getState() == 0) {
            Context context = this.reactivate;
            if (GsmSmsQueueManager.getQueueSize(context.getApplicationContext()) > 0) {
                GsmSmsQueueManager.resendQueuedMessages(context.getApplicationContext());
            }
        }
    }
}
