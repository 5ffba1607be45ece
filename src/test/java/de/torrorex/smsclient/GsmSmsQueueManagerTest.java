/*
 * Checks under Robolectric how GsmSmsQueueManager handles an outgoing SMS. While airplane mode is
 * on, the message is queued with a notification, and it is sent and unqueued when a SERVICE_STATE
 * broadcast reports service again. It stays queued while SEND_SMS is denied, and sent and
 * delivered notifications appear once its PendingIntents fire. Each test first calls
 * SMSTest.phoneInService and reads the sending back from ShadowSmsManager's record of the last
 * multipart message.
 */
package de.torrorex.smsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SmsManager;

import de.torrorex.helper.SMSTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GsmSmsQueueManagerTest {

    @Test
    public void withoutServiceTheSmsIsQueuedAndSentWhenServiceComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        SMSTest.phoneInService(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With airplane mode on, the send below must queue instead of sending: nothing is
        // recorded, the queue holds one entry and notification 8144 is shown.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

        GsmSmsQueueManager.sendOrQueueSms(app, "+4915100001", "HELP");
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertEquals(1, GsmSmsQueueManager.loadQueue(app).length());
        assertNotNull(shadowOf(notifications).getNotification(8144));

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        // the extras as Android's own SERVICE_STATE broadcast carries them
        Bundle extras = new Bundle();
        // ServiceState has no public method that fills such a Bundle, so its hidden
        // fillInNotifierBundle is called by reflection.
        ReflectionHelpers.callInstanceMethod(inService, "fillInNotifierBundle", ClassParameter.from(Bundle.class, extras));
        // setPackage keeps the broadcast inside this app, and its receiver only runs when
        // idleMainLooper drains the main looper.
        app.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE").setPackage(app.getPackageName())
                .putExtras(extras));
        ShadowLooper.idleMainLooper();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+4915100001", sent.getDestinationAddress());
        // Joining the parts compares the whole body, however the text was split.
        assertEquals("HELP", String.join("", sent.getParts()));
        // Once the last message has left, the queue file must be gone rather than just emptied,
        // and notification 8144 must be removed.
        assertFalse(new File(app.getFilesDir(), "queued_sms.json").exists());
        assertNull(shadowOf(notifications).getNotification(8144));
    }

    @Test
    public void withoutSendPermissionTheSmsStaysQueued() {
        Application app = RuntimeEnvironment.getApplication();
        SMSTest.phoneInService(app);
        // Even an explicit resend must keep the message while SEND_SMS is denied, leaving exactly
        // one entry.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);

        GsmSmsQueueManager.sendOrQueueSms(app, "+4915100001", "HELP");
        GsmSmsQueueManager.resendQueuedMessages(app);
        ShadowLooper.idleMainLooper();

        assertEquals(1, GsmSmsQueueManager.loadQueue(app).length());
    }

    @Test
    public void sentAndDeliveredReportsPostTheirNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SMSTest.phoneInService(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        GsmSmsQueueManager.sendSmsNow(app, "+4915100001", "HELP");
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // Fires the first sent PendingIntent and then the first delivery PendingIntent with
        // RESULT_OK, idling after each so its broadcast is handled.
        sent.getSentIntents().get(0).send(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
        sent.getDeliveryIntents().get(0).send(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();

        // The titles are matched in any order, and the joined string doubles as the failure
        // message.
        assertEquals(2, shadowOf(notifications).size());
        StringBuilder titles = new StringBuilder();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.append(shadowOf(n).getContentTitle()).append(';');
        }
        assertTrue(titles.toString(), titles.toString().contains("SMS sent (+4915100001)"));
        assertTrue(titles.toString(), titles.toString().contains("SMS delivered (+4915100001)"));
    }
}
