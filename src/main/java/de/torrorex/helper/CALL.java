/*
 * Places speakerphone calls to the contacts chosen for calling, one after another. call registers
 * a StatePhoneReceiver, sets callInProgress and dials the list entry at the given index. The inner
 * receiver shares callInProgress, awaitingCallEnd and contactIndex with the outer object. When the
 * line goes off-hook after a placed call, awaitingCallEnd is set. The next idle state then
 * advances contactIndex and dials the next contact, until the list runs out and listening stops.
 */
package de.torrorex.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class CALL {
    public StatePhoneReceiver statereceiver;
    /**
     * callInProgress marks a dial that has not yet gone off-hook. awaitingCallEnd marks a call
     * that connected and whose idle state should trigger the next contact.
     */
    public boolean callInProgress = false;
    public boolean awaitingCallEnd = false;
    /**
     * Position in Contacts.call of the current contact. The receiver increments it and passes it
     * back into call, so the first call should use index 0 to stay in step.
     */
    public int contactIndex = 0;
    public void call(final Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context);
        new AppPreferences(context);
        List<String> ContactsCall = Contacts.call(context);
        // An empty list means no slot is both checked for calling and filled with a number, so
        // nothing is dialed.
        if (ContactsCall.size() != 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The previous listener is unregistered before being replaced, so a chain of calls
            // keeps only one listener and each idle event is handled once.
            if (statereceiver != null) {
                telephonyManager.listen(statereceiver, PhoneStateListener.LISTEN_NONE);
            }
            statereceiver = new StatePhoneReceiver(context);
            // Listening starts before the permission checks, so each failed check unregisters the
            // listener and clears callInProgress before returning.
            telephonyManager.listen(statereceiver, PhoneStateListener.LISTEN_CALL_STATE);
            callInProgress = true;
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                callInProgress = false;
                telephonyManager.listen(statereceiver, PhoneStateListener.LISTEN_NONE);
                return;
            }
            if (telecomManager != null)
            {
                if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    callInProgress = false;
                    telephonyManager.listen(statereceiver, PhoneStateListener.LISTEN_NONE);
                    return;
                }

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                }

                // number is an index into the list, not a phone number. An index past the end
                // throws IndexOutOfBoundsException.
                Uri destination = Uri.fromParts("tel", ContactsCall.get(number), null);

                telecomManager.getDefaultOutgoingPhoneAccount("tel");

                Bundle extras = new Bundle();
                extras.putBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, true);

                // The extras bundle asks the system to start the call on the speakerphone.
                telecomManager.placeCall(destination, extras);

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
            }
        }
    }
    public class StatePhoneReceiver extends PhoneStateListener {

        public final Context context;

        public StatePhoneReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Registering for call state delivers the current state at once, often IDLE. The
                // awaitingCallEnd check ensures only an idle that follows a connected call
                // advances the chain.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (awaitingCallEnd) {
                        awaitingCallEnd = false;
                        contactIndex++;

                        List<String> contactsCall = Contacts.call(context);
                        // For example, with three contacts, after the third call ends contactIndex
                        // becomes 3. Since 3 is not below 3, listening stops.
                        if (contactIndex < contactsCall.size()) {
                            call(context, contactIndex);
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Only the first off-hook after a placed call switches the flags, so repeated
                    // off-hook events do not re-arm them.
                    if (callInProgress) {
                        callInProgress = false;
                        awaitingCallEnd = true;

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    break;
            }
        }
    }
}
