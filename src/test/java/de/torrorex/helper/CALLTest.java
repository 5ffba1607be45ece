/*
 * Checks that CALL dials only the contacts whose call flag is set, one after another. Contacts one
 * and three carry C1CCBX and C3CCBX, while contact two has a number but no flag. The first call
 * goes to +4915100001 with the speakerphone extra and turns the speaker on. The next call, to
 * +4915100003, is placed once the telephony state has gone off-hook and back to idle.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class CALLTest {

    @Test
    public void callsTheFlaggedContactsOneAfterAnotherOnSpeaker() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front: CALL_PHONE for placing calls and READ_PHONE_STATE
        // for the call-state changes the sequence waits on.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", "+4915100001");
        tray.put("C1CCBX", true);
        tray.put("CONTACTTWONUMBER", "+4915100002");
        tray.put("CONTACTTHREENUMBER", "+4915100003");
        tray.put("C3CCBX", true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));

        new CALL().call(app, 0);
        ShadowTelecomManager.OutgoingCallRecord first = telecom.getLastOutgoingCall();
        // The plus sign of the stored number is percent-encoded as %2B in the tel URI.
        assertEquals("tel:%2B4915100001", first.address.toString());
        assertTrue(first.extras.getBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE));
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Going off-hook and then idle marks the first call as ended, and that is what lets the
        // next contact be dialled.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        // Two calls in all, because contact two is skipped: C2CCBX was never set.
        assertEquals(2, telecom.getAllOutgoingCalls().size());
        assertEquals("tel:%2B4915100003", telecom.getLastOutgoingCall().address.toString());
    }
}
