package de.torrorex.smsclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM SMS-DELIVER PDU: "How are you?" from +31641600986. */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    /**
     * Turns the hex string into bytes, two digits per byte, so 2n characters give n bytes; "FF"
     * parses as 255 and the cast stores it as -1.
     */
    private static byte[] pdu() {
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    @Test
    public void incomingSmsLandsInTheInboxWithItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        byte[] pdu = pdu();
        // pdus holds one byte array per message part and format names their encoding, as in the
        // platform's own SMS_RECEIVED intent.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        ShadowLooper.idleMainLooper();

        // ShadowContentResolver records inserts instead of writing them, so the first recorded one
        // is what the receiver stored.
        ShadowContentResolver.InsertStatement stored = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://sms/inbox", stored.getUri().toString());
        assertEquals("+31641600986", stored.getContentValues().getAsString(Telephony.Sms.ADDRESS));
        assertEquals("How are you?", stored.getContentValues().getAsString(Telephony.Sms.BODY));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("How are you?", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aMessageInTwoPartsIsStoredAndShownOnce() {
        Application app = RuntimeEnvironment.getApplication();
        byte[] pdu = pdu();
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] {pdu, pdu}).putExtra("format", "3gpp"));
        ShadowLooper.idleMainLooper();

        // Two parts must give a single insert whose body is both texts in order.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals("How are you?How are you?", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(Telephony.Sms.BODY));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
