/*
 * Listens for broadcasts for the Reactivate service in one of two modes chosen by type. Type 0
 * rechecks the GPS provider when the location providers change. Any other type resends queued SMS
 * when the broadcast carries a state extra of false and the queue is not empty.
 */
package app.solritro.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.torrorex.Reactivate;
import de.torrorex.smsclient.GsmSmsQueueManager;

public final class LocationOrSmsReceiver extends BroadcastReceiver {
    public final Reactivate reactivate;
    public final int type;

    public LocationOrSmsReceiver(Reactivate reactivate, int type) {
        this.type = type;
        this.reactivate = reactivate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                if (intent != null && "android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
                    this.reactivate.checkGpsProvider();
                    return;
                }
                return;
            default:
                // A missing state extra counts as true, so nothing is resent.
                boolean booleanExtra = intent.getBooleanExtra("state", true);
                if (!booleanExtra) {
                    // Reactivate is used directly as a Context; the queue is read and resent
                    // through its application context.
                    Context context2 = this.reactivate;
                    if (GsmSmsQueueManager.getQueueSize(context2.getApplicationContext()) > 0) {
                        GsmSmsQueueManager.resendQueuedMessages(context2.getApplicationContext());
                    }
                }
                return;
        }
    }
}
