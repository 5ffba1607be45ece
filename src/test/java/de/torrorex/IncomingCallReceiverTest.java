/*
 * Robolectric test for the incoming-call path. The SMS-on-call switch is confirmed on the contacts
 * screen. A ringing phone-state broadcast then comes from an unknown number and from contact one.
 * Only the contact's call opens `CallSMSAlarmActivity`, which after its countdown finishes and
 * sends an SMS back to the caller. `ring()` targets the app's own package and drains the looper,
 * so the receiver has run before the caller asserts.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.time.Duration;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostTestRunner.class)
public class IncomingCallReceiverTest {

    private static void ring(Application app, String number) {
        // The broadcast is limited to the app's package and marked as ringing.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // as on the device, the number comes only with the call log permission
        if (app.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        // The receiver runs on the next looper drain, which is why `ring` idles right after
        // sending.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callFromAContactIsAnsweredBySmsAfterTheCountdown() {
        Application app = RuntimeEnvironment.getApplication();
        // `READ_CALL_LOG` is granted so that `ring` attaches the incoming number.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM and an LTE network let the alarm screen send its SMS.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // SmsManager's default instance asks the absent SMS service for its subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        AppPreferences tray = new AppPreferences(app);
        // The contact's number is stored exactly as the matching call sends it.
        tray.put("CONTACTONENUMBER", "+49151234567");
        tray.put("C1TCBX", true);

        // the contacts screen's switch, confirmed
        AddContactActivity contacts = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // Switching SMS-on-call on shows a confirmation dialog, and only the positive button
        // stores the key.
        contacts.smsSwitch.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tray.getBoolean("key_switch_allow_sms_oncall", false));
        // Activities started by the contacts screen are cleared, so the next check sees only what
        // a call starts.
        shadowOf(app).clearNextStartedActivities();

        // A number that differs from the stored contact starts nothing.
        ring(app, "+49 151 999");
        assertNull(shadowOf(app).getNextStartedActivity());

        ring(app, "+49151234567");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CallSMSAlarmActivity.class.getName(), opened.getComponent().getClassName());
        CallSMSAlarmActivity alarm = Robolectric.buildActivity(CallSMSAlarmActivity.class, opened).setup().get();
        // Eleven seconds is long enough for the screen's countdown to finish here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertTrue(alarm.isFinishing());
        // The SMS goes to the contact who called.
        assertEquals("+49151234567",
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }
}
