/*
 * Receives a broadcast and takes no action on it.
 */
package de.torrorex.itracing2.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;

public class TakePhoto extends BroadcastReceiver {

    static {
        new Criteria();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
