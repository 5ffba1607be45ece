package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.torrorex.BatteryActivity;

/**
 * Kind 1 takes the battery alarm-stop broadcast for BatteryActivity and clears its alarm request,
 * so the screen may launch the alarm again.
 */
public final class b0_2 extends BroadcastReceiver {
    public final Object c;
    public final int b;

    public b0_2(Object obj, int kind) {
        this.c = obj;
        this.b = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.b) {
            default: {
                Log.d("BatteryActivity", "on Receive de.TorroRex.BATTERY_ALARM_STOP");
                ((BatteryActivity) this.c).alarmRequested = false;
                return;
            }
        }
    }
}
