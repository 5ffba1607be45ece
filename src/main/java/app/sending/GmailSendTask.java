/*
 * Sends one Gmail message without blocking the UI thread. doInBackground builds a MIME message
 * from the account's email and the activity's mailTo, subject and messageBody fields, wraps it for
 * the Gmail API and waits for the send call. onPostExecute then runs on the UI thread and either
 * launches a consent screen captured from a recoverable auth error, or shows a toast and closes
 * the activity. consentIntent is the only state passed between the two phases.
 */
package app.sending;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.gmail.model.Message;

import de.torrorex.R;
import de.torrorex.helper.AuthActivity;

import java.io.IOException;

import javax.mail.MessagingException;

/**
 * Hilfsklasse für Sendeaktivitäten
 */
public final class GmailSendTask extends AsyncTask<Void, Void, Boolean> {
    public final AuthActivity activity;
    public final GoogleSignInAccount account;
    /**
     * Set only in the background phase on a recoverable auth error; a non-null value in
     * onPostExecute takes precedence over the success flag.
     */
    private Intent consentIntent;

    public GmailSendTask(AuthActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        AuthActivity activity = this.activity;

        try {
            Log.d("AuthActivity", "📤 Sendeversuch gestartet...");
            Log.d("AuthActivity", "📤 Verwende User-ID: me");

            Message message = AuthActivity.createGmailMessage(activity, AuthActivity.createEmail(activity,
                    account.getEmail(), activity.mailTo, activity.subject, activity.messageBody));

            // "me" is the Gmail API alias for the signed-in user; execute() holds the worker
            // thread until the server answers or throws.
            activity.gmailService.users().messages().send("me", message).execute(); //hier Warten bis Rückgabe

            Log.d("AuthActivity", "✅ E-Mail erfolgreich gesendet");
            return true;

        } catch (UserRecoverableAuthIOException e) {
            Log.w("AuthActivity", "⚠️ Berechtigung fehlt, hole nach...");
            // The consent screen is opened under request code 1001 in onPostExecute, and the
            // activity stays open to receive the result.
            consentIntent = e.getIntent();
            // This false is never read, because onPostExecute returns early when consentIntent is
            // set, so no failure toast appears and the activity is not finished.
            return false;
        } catch (IOException | MessagingException e) {
            Log.e("AuthActivity", "❌ Fehler beim Senden: " + e.getMessage(), e);
            // Network or MIME building errors end here, giving the failure toast and closing the
            // activity.
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        AuthActivity activity = this.activity;

        if (consentIntent != null) {
            activity.startActivityForResult(consentIntent, 1001);
            return;
        }

        if (success) {
            // Success handling
            Toast.makeText(activity, activity.getString(R.string.pref_email_gmailsendok),
                    Toast.LENGTH_LONG).show();
        } else {
            // Error handling
            Toast.makeText(activity, activity.getString(R.string.pref_email_sendfailed),
                    Toast.LENGTH_LONG).show();
        }

        // Runs for both send outcomes, so the activity closes even after a failed send.
        activity.finish();
    }
}
