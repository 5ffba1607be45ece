/*
 * Acquires a wake lock through ManageWakeLock, then opens PanicAlarmActivityTimer in response to
 * any broadcast it receives.
 */
package de.torrorex.itracing2.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;

import de.torrorex.ManageWakeLock;
import de.torrorex.PanicAlarmActivityTimer;

public class SMStimer extends BroadcastReceiver {

    static {
        new Criteria();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ManageWakeLock.acquire(context);
        Intent panicActivity = new Intent(context, PanicAlarmActivityTimer.class);
        // NEW_TASK is needed because a receiver's context is not an activity; SINGLE_TOP reuses an
        // instance already on top.
        panicActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(panicActivity);

    }


}
