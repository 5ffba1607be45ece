/*
 * Sends an email through the Gmail API after Google sign-in. onCreate reads text, subject and
 * recipient from the launching intent and starts the sign-in screen with request code 9001.
 * onActivityResult turns the result into an account and passes it to setUpGmailService, which
 * builds the credential and Gmail client and then starts GmailSendTask. Request code 1001 is
 * treated as the return from an authorization prompt, after which the last signed-in account is
 * reused. createEmail and createGmailMessage build the MIME mail and wrap it in the form the Gmail
 * API accepts.
 */
package de.torrorex.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;

import app.sending.GmailSendTask;
import de.torrorex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class AuthActivity extends Activity {

    /**
     * Send-only Gmail permission. setUpGmailService repeats the same scope URL as a plain string,
     * so the two must be changed together.
     */
    public static final Scope gmailScope = new Scope("https://www.googleapis.com/auth/gmail.send");
    /**
     * Both fields stay null until setUpGmailService builds them.
     */
    public Gmail gmailService;
    public GoogleAccountCredential credential;

    /**
     * Each of these fields stays null when its extra is missing from the launching intent.
     */
    public String messageBody;
    public String subject;
    public String mailTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            messageBody = intent.getStringExtra("text");
            subject = intent.getStringExtra("subject");
            mailTo = intent.getStringExtra("mailto");
            Log.d("AuthActivity", "\ud83d\udce5 Daten aus Intent: Empf\u00e4nger=" + mailTo);
        }

        // Asking for the gmail.send scope during sign-in means the returned account already
        // carries consent for sending.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(gmailScope)
                .build();

        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = client.getSignInIntent();
        // The code 9001 must match the branch in onActivityResult, or the sign-in result is
        // ignored.
        startActivityForResult(signInIntent, 9001);
    }

    public final void setUpGmailService(GoogleSignInAccount account) {
        credential = GoogleAccountCredential.usingOAuth2(this,
                Collections.singleton("https://www.googleapis.com/auth/gmail.send"));
        // Ties the OAuth2 credential to the signed-in account, so access tokens are fetched for
        // that account.
        credential.setSelectedAccount(account.getAccount());
        Log.d("AuthActivity", "\ud83d\udd0d Konto f\u00fcr Credential: " + account.getEmail());

        try {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

            Gmail.Builder builder = new Gmail.Builder(transport, jsonFactory, credential)
                    .setApplicationName("de.torrorex");
            // The mail server's address can be set; without the setting the client keeps its own.
            String rootUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_gmail_root_url", null);
            // A null preference leaves the Gmail client's default endpoint unchanged.
            if (rootUrl != null) {
                builder.setRootUrl(rootUrl);
            }
            gmailService = builder.build();
            Log.d("AuthActivity", "\u2705 Gmail-Service erstellt");
            // The send task starts only after gmailService has been assigned.
            new GmailSendTask(this, account).execute();
        } catch (Exception e) {
            Log.e("AuthActivity", "\u274c Fehler beim Erstellen des Gmail-Service", e);
            Toast.makeText(this, getString(R.string.pref_email_gmailfail), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            // A cancelled or failed sign-in surfaces as an ApiException from getResult, and its
            // status code is appended to the toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d("AuthActivity", "\u2705 Google Sign-In erfolgreich: " + account.getEmail());
                setUpGmailService(account);
            } catch (ApiException e) {
                Log.e("AuthActivity", "\u274c Google Sign-In fehlgeschlagen: " + e.getStatusCode(), e);
                Toast.makeText(this, getString(R.string.pref_email_loginfail) + e.getStatusCode(), Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Log.d("AuthActivity", "\u2705 Autorisierung erfolgreich. Versuche erneut zu senden.");
                // Reuses the account cached by the earlier sign-in instead of prompting again. If
                // no account is cached, the activity finishes.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null) {
                    setUpGmailService(account);
                } else {
                    Log.e("AuthActivity", "\u274c Kein Konto nach Autorisierung gefunden");
                    Toast.makeText(this, getString(R.string.pref_email_badaccount), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Log.e("AuthActivity", "\u274c Autorisierung verweigert");
                Toast.makeText(this, getString(R.string.pref_email_badaccount), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * The session serves only to assemble the MIME message; nothing in this method sends through
     * it.
     */
    public static MimeMessage createEmail(AuthActivity context, String from, String to, String subject, String bodyText) throws MessagingException {
        Properties props = new Properties();
        Session session = Session.getDefaultInstance(props, null);
        MimeMessage email = new MimeMessage(session);
        email.setFrom(new InternetAddress(from));
        email.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
        email.setSubject(subject);
        // setText makes a single plain-text body, with no HTML part and no attachments.
        email.setText(bodyText);
        return email;
    }

    public static com.google.api.services.gmail.model.Message createGmailMessage(AuthActivity context, MimeMessage emailContent) throws IOException, MessagingException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        emailContent.writeTo(buffer);
        byte[] bytes = buffer.toByteArray();
        // The raw field of a Gmail message takes the whole RFC 822 message in URL-safe Base64.
        // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the output on one line.
        String encodedEmail = android.util.Base64.encodeToString(bytes, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        com.google.api.services.gmail.model.Message message = new com.google.api.services.gmail.model.Message();
        message.setRaw(encodedEmail);
        return message;
    }
}
