/*
 * Reacts to Bluetooth adapter state broadcasts. When the adapter turns on, it starts
 * BluetoothLEService as a foreground service, but only if NRDEVICES is above zero and
 * Contacts.check returns false. When the adapter turns off, it stops that service. A short toast
 * appears for every broadcast, and a second one names the new state.
 */
package de.torrorex.itracing2.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import de.torrorex.helper.Contacts;
import de.torrorex.itracing2.BluetoothLEService;

public class LinkBackground extends BroadcastReceiver {

    public LinkBackground() { }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The -1 default means an intent without EXTRA_STATE matches neither branch below, so only
        // the first toast is shown.
        int status =  intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        Log.d(BluetoothLEService.TAG, "MF bluetooth change state: "+status);
        Intent gattServiceIntent = new Intent(context, BluetoothLEService.class);
        Toast.makeText(context, "Bluetooth ...", Toast.LENGTH_SHORT).show();
        if (status == BluetoothAdapter.STATE_ON) {

                // A missing NRDEVICES key reads as 0, so the service is not started.
                if(PreferenceManager.getDefaultSharedPreferences(context).getInt("NRDEVICES", 0)>0 && !(Contacts.check(context))) {
                    Intent serviceIntent = new Intent(context, de.torrorex.itracing2.BluetoothLEService.class);
                    context.startForegroundService( serviceIntent);
                }
            Toast.makeText(context, "Bluetooth on", Toast.LENGTH_SHORT).show();
        }
        if (status == BluetoothAdapter.STATE_OFF) {
            // This intent names BluetoothLEService, the same class started above.
            context.stopService(gattServiceIntent);
                Toast.makeText(context, "Bluetooth off", Toast.LENGTH_SHORT).show();
        }



    }


}
