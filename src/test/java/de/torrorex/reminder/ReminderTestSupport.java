/*
 * Shared set-up and checks for the reminder and sleep-timer alarm tests. prepare must run before
 * an alarm fires. It puts the phone in service, grants location and call permissions, stores one
 * contact, sets the timer SMS text and a 5 s countdown, and makes AsyncTasks run inline.
 * assertAlarmSent and assertNothingSent then read the shadow SmsManager and TelecomManager, and
 * nextStarted drains the queue of started activities while looking for one class.
 */
package de.torrorex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;

import de.torrorex.R;
import de.torrorex.helper.AuthActivity;
import de.torrorex.helper.SMSTest;

import net.grandcentrix.tray.AppPreferences;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Set-up of the reminder and timer alarm tests: one contact for SMS, call and email, a 5 s countdown. */
public final class ReminderTestSupport {
    public static final String NUMBER = "+49151234567";
    public static final String MESSAGE = "Timer alarm, please check on me";

    private ReminderTestSupport() {
    }

    public static void prepare(Application app) {
        SMSTest.phoneInService(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", NUMBER);
        // Two flags for the first contact are switched on, and assertAlarmSent expects both an SMS
        // and a call to NUMBER.
        tray.put("C1TCBX", true);
        tray.put("C1CCBX", true);
        tray.put("CONTACTONEEMAIL", "help@example.org");
        // commit writes synchronously, so the message and timeout can be read as soon as prepare
        // returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_smsmessage_timer), MESSAGE)
                .putString(app.getString(R.string.pref_timeout), "5")
                .commit();
        // Every AsyncTask then runs on the calling thread, so background work set off by an alarm
        // completes inside the looper idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void assertAlarmSent(Application app) {
        // Drains the main looper first, so work posted by the alarm has run before the shadows are
        // read.
        ShadowLooper.idleMainLooper();
        SmsManager sms = SmsManager.getDefault();
        // A long message is recorded as multipart, and its parts are joined back together;
        // otherwise the single-part text is read. Only the start is compared, so text appended
        // after MESSAGE still passes.
        String text = shadowOf(sms).getLastSentMultipartTextMessageParams() != null
                ? String.join("", shadowOf(sms).getLastSentMultipartTextMessageParams().getParts())
                : shadowOf(sms).getLastSentTextMessageParams().getText();
        assertTrue(text, text.startsWith(MESSAGE));
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        // The scheme-specific part of the call's tel URI must equal NUMBER.
        assertEquals(NUMBER, shadowOf(telecom).getLastOutgoingCall().address.getSchemeSpecificPart());
        // The email goes through a started AuthActivity whose text extra must also begin with
        // MESSAGE.
        assertTrue(nextStarted(app, AuthActivity.class).getStringExtra("text").startsWith(MESSAGE));
    }

    public static void assertNothingSent(Application app) {
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());
    }

    public static Intent nextStarted(Application app, Class<?> activity) {
        Intent intent;
        // Each call removes one intent from the queue, so non-matching starts before the match are
        // consumed, and a second search for the same class needs a second start.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached once the queue is empty with no match, which fails the test.
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }
}
