/*
 * Robolectric tests for the alarm screen shown when the area is left. `setUp()` stores one contact
 * with SMS, call and e-mail flags, a 10-second timeout and an SMS text, and makes telephony look
 * ready. One test lets the countdown run out and checks every alert channel. The other confirms
 * early and checks that nothing is sent. Because the send task's executor is replaced, the SMS is
 * sent on the thread that starts the task, and the assertions see it without extra waiting.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import de.torrorex.helper.AuthActivity;

import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostTestRunner.class)
public class GPSMapAlarmActivityTest {

    private Application app;
    private AppPreferences tray;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tray = new AppPreferences(app);
        // Contact one gets a number, both flags set and an e-mail address, so the SMS, the call
        // and the mail can each be checked.
        tray.put("CONTACTONENUMBER", "0151 234567");
        tray.put("C1TCBX", true);
        tray.put("C1CCBX", true);
        tray.put("CONTACTONEEMAIL", "help@example.org");
        // The area switch starts on, so the first test can see it reset.
        tray.put("togglebtn_radius", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // A ready SIM and an LTE network make the device appear able to send SMS and place calls.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // `pref_timeout` is a string "10", which sets the 10-second countdown the tests wait past;
        // `commit` writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_timeout", "10")
                .putString("pref_smsmessage_radius", "Left the area").commit();
        // SmsManager's default instance asks the absent SMS service for its subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // Clearing the last SMS means a null later proves that this test sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // the send task runs where it is started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void countdownEndSendsSmsCallAndEmail() {
        Robolectric.buildActivity(GPSMapAlarmActivity.class).setup();
        // Advancing 11 seconds passes the 10-second timeout by one second.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // A second idle runs work posted by the timeout handling itself.
        ShadowLooper.idleMainLooper();
        // A stop broadcast with this action must have been sent at some point during the run.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "de.TorroRex.MAP_ALARM_STOP".equals(i.getAction())));

        // The message can be split into multipart parts, so they are joined before the prefix
        // check.
        assertTrue(String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()).startsWith("Left the area"));
        // The space in the stored number "0151 234567" appears URL-encoded as `%20` in the dialled
        // `tel:` URI.
        assertEquals("tel:0151%20234567", shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address.toString());
        boolean mailed = false;
        // Several activities may have started, so every queued one is drained. Any `AuthActivity`
        // carrying the contact's address in `mailto` counts as the mail.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            mailed |= AuthActivity.class.getName().equals(started.getComponent().getClassName())
                    && "help@example.org".equals(started.getStringExtra("mailto"));
        }
        assertTrue(mailed);
        // Without repeat the area switch is reset.
        assertFalse(tray.getBoolean("togglebtn_radius", true));
    }

    @Test
    public void okBeforeTheEndSendsNothing() {
        ActivityController<GPSMapAlarmActivity> screen = Robolectric.buildActivity(GPSMapAlarmActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Pressing OK before the timeout finishes the screen.
        screen.get().findViewById(R.id.okbutton).performClick();
        assertTrue(screen.get().isFinishing());
        // Ending the lifecycle first means any countdown still pending would fire after destroy.
        screen.pause().stop().destroy();
        // Twenty seconds is twice the timeout, so a surviving countdown would have sent by now.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }
}
