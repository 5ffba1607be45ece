/*
 * Drives the SmsClientActivity_MF3 composer under Robolectric and checks that its message leaves
 * through the Reactivate service. The composer must start Reactivate with ACTION_SEND_SMS and
 * finish; reactivateSends then runs that recorded start itself and returns what ShadowSmsManager
 * captured. One test types a message whose send waits for the SEND_SMS permission. The other
 * passes the autoSend extra, which must send on launch without a press.
 */
package de.torrorex.smsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import de.torrorex.Reactivate;
import de.torrorex.helper.SMSTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsClientActivity_MF3Test {

    /** Runs Reactivate with what the composer handed it and returns the SMS that left. */
    private static ShadowSmsManager.TextMultipartParams reactivateSends(Application app) {
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(Reactivate.class.getName(), handed.getComponent().getClassName());
        assertEquals("ACTION_SEND_SMS", handed.getAction());
        // Robolectric only records a started service, so the service is built from the recorded
        // intent and given one startCommand, with flags 0 and startId 1, to do the sending.
        Robolectric.buildService(Reactivate.class, handed).create().startCommand(0, 1);
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void typedMessageIsSentAfterThePressAndThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        SMSTest.phoneInService(app);
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        SmsClientActivity_MF3 composer = Robolectric.buildActivity(SmsClientActivity_MF3.class,
                new Intent().putExtra("recipient", "+4915100001")).setup().get();
        composer.messageInput.setText("on my way");
        composer.sendButton.performClick();

        // The press with SEND_SMS denied must ask for that permission. The test then grants it and
        // delivers the result by hand under request code 100, after which the composer must
        // finish.
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(composer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        composer.onRequestPermissionsResult(100, new String[] {Manifest.permission.SEND_SMS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(composer.isFinishing());
        ShadowSmsManager.TextMultipartParams sent = reactivateSends(app);
        assertEquals("+4915100001", sent.getDestinationAddress());
        assertEquals("on my way", String.join("", sent.getParts()));
    }

    @Test
    public void autoSendSendsWithoutAPress() {
        Application app = RuntimeEnvironment.getApplication();
        SMSTest.phoneInService(app);
        SmsClientActivity_MF3 composer = Robolectric.buildActivity(SmsClientActivity_MF3.class, new Intent()
                .putExtra("recipient", "+4915100002").putExtra("message", "HELP").putExtra("autoSend", true))
                .setup().get();
        assertTrue(composer.isFinishing());
        assertEquals("+4915100002", reactivateSends(app).getDestinationAddress());
    }
}
