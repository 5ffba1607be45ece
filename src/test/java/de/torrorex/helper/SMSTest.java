/*
 * Checks SMS.send on a phone prepared by phoneInService, which is public static so other tests can
 * reuse it. With no contact flagged, it shows a toast and sends nothing. With C1TCBX set, the text
 * goes to contact one. It starts with the message and the name and city from the default
 * preferences. A location part is added once coordinates are stored, and a date part when
 * pref_datetime is on.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SMSTest {

    /** A phone with a SIM in service that may send SMS. */
    public static void phoneInService(Application app) {
        // SEND_SMS allows sending, and READ_PHONE_STATE lets the SIM and network state set below
        // be read.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM and an LTE network type make the shadowed telephony report a phone in
        // service.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // SmsManager's default instance asks the absent SMS service for its subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // the default SmsManager outlives each test
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    @Test
    public void alertGoesToTheListedContactWithAddressAndDateByDefault() {
        Application app = RuntimeEnvironment.getApplication();
        phoneInService(app);
        SMS.send(app, "HELP");
        // Numbers alone are not enough: with no contact's send flag set, only this toast appears.
        assertEquals("Please choose at least one emergency contact.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());

        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", "+4915100001");
        tray.put("C1TCBX", true);
        // Contact two has a number but no C2TCBX flag, and the destination checked below is
        // contact one's.
        tray.put("CONTACTTWONUMBER", "+4915100002");
        // with no position stored yet, the text names none
        SMS.send(app, "HELP");
        // The parts are joined back together because a long text is sent split into several parts.
        String unplaced = String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
        assertFalse(unplaced, unplaced.contains("Location Service"));
        // Storing a position is what adds the Location Service part that the send before it
        // lacked.
        tray.put("POINT_LATITUDE_KEY", 52.5f);
        tray.put("POINT_LONGITUDE_KEY", 13.25f);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_Name_key", "Ann")
                .putString("pref_City_key", "Berlin").putBoolean("pref_datetime", true).commit();

        SMS.send(app, "HELP");
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+4915100001", sent.getDestinationAddress());
        String text = String.join("", sent.getParts());
        // Empty fields still keep their comma and space, so an empty value sits between Ann and
        // Berlin and another one before the bar.
        assertTrue(text, text.startsWith("HELP Ann, , Berlin,  | Location Service "));
        // Robolectric's geocoder knows no address: the text says so
        assertTrue(text, text.contains("No address found"));
        // coordinates are off by default, the address is on
        assertTrue(text, text.contains("No address found | Date: "));
    }
}
