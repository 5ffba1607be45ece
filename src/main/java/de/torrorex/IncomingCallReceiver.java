package de.torrorex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

/**
 * Hears the phone ringing. With the contacts screen's SMS reply switch on, a call from one of the
 * SMS contacts opens CallSMSAlarmActivity, which answers that contact after its countdown.
 */
public final class IncomingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                || !TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // The number comes only with READ_CALL_LOG; compared as CallSMSCountdownTimer does.
        if (incomingNumber == null
                || !new AppPreferences(context).getBoolean("key_switch_allow_sms_oncall", false)
                || !Contacts.list(context).contains(incomingNumber.replaceAll("\\s+", ""))) {
            return;
        }
        context.startActivity(new Intent(context, CallSMSAlarmActivity.class)
                .putExtra("incomingNumber", incomingNumber)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
