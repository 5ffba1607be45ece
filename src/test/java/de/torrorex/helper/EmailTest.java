/*
 * Covers Email's two entry points, which both start AuthActivity. AuthActivity launches a sign-in
 * screen for a result and then works until it finishes itself. With a Google account and a cached
 * gmail.send token, the alarm mail reaches the GmailServer whose address replaces
 * pref_gmail_root_url. It carries the contact's address, the configured subject and the message
 * followed by the name. With no account, the test mail ends in a sign-in failure toast.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.torrorex.stubs.GmailServer;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {

    /** Runs AuthActivity as Email started it, with the sign-in screen's answer. */
    private static AuthActivity signInAndSend(Application app) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        // AuthActivity is expected to ask for sign-in through startActivityForResult; RESULT_OK
        // with an empty intent is the answer fed back to it.
        Intent signIn = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
        // results posted from background work can run and finish the activity.
        for (int i = 0; i < 200 && !auth.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return auth;
    }

    @Test
    public void alarmMailReachesTheContactThroughTheMailServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GmailServer server = new GmailServer();
        Account account = new Account("me@example.org", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // Caches token-1 for the oauth2: type naming the gmail.send scope, so a lookup of that
        // type on this account finds it without a prompt.
        AccountManager.get(app).setAuthToken(account,
                "oauth2: https://www.googleapis.com/auth/gmail.send", "token-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_gmail_root_url", server.url())
                .putString("pref_email_subject_name", "SOS").putString("pref_Name_key", "Ann").commit();
        new AppPreferences(app).put("CONTACTONEEMAIL", "help@example.org");

        // Email.send only starts AuthActivity here; the mail reaches the server during
        // signInAndSend.
        Email.send(app, "HELP");
        AuthActivity auth = signInAndSend(app);
        // The server is stopped before the asserts, and its received list is still read
        // afterwards.
        server.stop();

        assertTrue(auth.isFinishing());
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.received().size());
        GmailServer.Mail mail = server.received().get(0);
        assertEquals("help@example.org", mail.to);
        assertEquals("SOS", mail.subject);
        // no position is stored, so the mail names none
        assertEquals("HELP Ann, , ,", mail.body);
    }

    @Test
    public void testMailWithoutGoogleAccountEndsInTheSignInToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only pref_email_adr is set and no account is added, so the sign-in has no account to
        // use.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_email_adr", "help@example.org").commit();

        Email.send_test(app, "TEST");
        AuthActivity auth = signInAndSend(app);

        assertTrue(auth.isFinishing());
        assertEquals("Google sign-in failed: 12501", ShadowToast.getTextOfLatestToast());
    }
}
