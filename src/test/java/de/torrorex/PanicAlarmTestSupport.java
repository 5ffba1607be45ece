/*
 * Shared set-up and checks for the alarm tests. prepare must run before an alarm screen is built.
 * It grants permissions and makes telephony report a ready SIM. It clears recorded multipart SMS
 * and stores one contact and a position in Tray preferences. It also writes message and timeout
 * settings to the default preferences and makes async tasks run inline. assertAlarmSent and
 * assertNothingSent then read what the shadows recorded, and nextStarted pulls the wanted activity
 * out of the recorded start queue.
 */
package de.torrorex;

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
import android.telephony.TelephonyManager;

import de.torrorex.helper.AuthActivity;

import net.grandcentrix.tray.AppPreferences;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Shared set-up of the panic alarm tests: one contact for SMS, call and email, a stored position. */
final class PanicAlarmTestSupport {

    /**
     * assertAlarmSent expects the outgoing call to go to exactly this number.
     */
    static final String NUMBER = "+49151234567";
    /**
     * Both the SMS and the email text must start with this message.
     */
    static final String MESSAGE = "Help, panic!";

    private PanicAlarmTestSupport() {
    }

    static void prepare(Application app) {
        // Tests that revoke one of these permissions do so after prepare, since prepare grants all
        // four.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM and an LTE network make the emulated phone look able to send.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // SmsManager's default instance asks the absent SMS service for its subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // Clears a multipart SMS recorded earlier, so assertAlarmSent and assertNothingSent see
        // only this test's sends.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // Contact and position go to the Tray store, while the message, coordinate flag and
        // timeouts go to default SharedPreferences; each value must be in the store its reader
        // uses.
        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", NUMBER);
        tray.put("C1TCBX", true);
        tray.put("C1CCBX", true);
        tray.put("CONTACTONEEMAIL", "help@example.org");
        // Stored as floats; 52.52 is the latitude that the marker and SMS assertions look for.
        tray.put("POINT_LATITUDE_KEY", 52.52f);
        tray.put("POINT_LONGITUDE_KEY", 13.405f);
        // commit writes synchronously, so the values exist before the screen under test reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_smsmessage_panic), MESSAGE)
                .putBoolean(app.getString(R.string.pref_smscoordinates), true)
                .putString(app.getString(R.string.pref_timeout), "5")
                .putString(app.getString(R.string.pref_timeout_short), "5")
                .commit();
        // the send tasks run where they are started, so their results are there when the test looks
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The SMS, the call and the email request went out with the panic message and the stored position. */
    static void assertAlarmSent(Application app) {
        // Runs pending main-looper work first, so sends posted by the alarm are recorded before
        // they are checked.
        ShadowLooper.idleMainLooper();
        // The SMS may have gone out as multipart or as a single text; the multipart record wins
        // when present, with its parts joined back into one string.
        String sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null
                ? String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts())
                : shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The sent text is passed as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(sms, sms.startsWith(MESSAGE));
        // The coordinate flag is set in prepare, so the stored latitude 52.52 is expected inside
        // the SMS.
        assertTrue(sms, sms.contains("52.52"));
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        // The scheme-specific part of the recorded tel URI is the bare number.
        assertEquals(NUMBER, shadowOf(telecom).getLastOutgoingCall().address.getSchemeSpecificPart());
        // The email request is an AuthActivity start carrying text and mailto extras; nextStarted
        // throws if no such start was recorded.
        Intent email = nextStarted(app, AuthActivity.class);
        assertTrue(email.getStringExtra("text").startsWith(MESSAGE));
        assertEquals("help@example.org", email.getStringExtra("mailto"));
    }

    static void assertNothingSent(Application app) {
        ShadowLooper.idleMainLooper();
        // Both SMS forms must be absent, because a send may use either.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());
    }

    /** The next started activity of that class, skipping others (the main screen the alarms reopen). */
    static Intent nextStarted(Application app, Class<?> activity) {
        Intent intent;
        // Each getNextStartedActivity call removes the intent from the queue, so skipped starts
        // are consumed. A second lookup for the same class therefore needs a second start.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs empty without a match.
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }
}
