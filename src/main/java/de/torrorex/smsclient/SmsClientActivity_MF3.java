/*
 * Either forwards a recipient and text from its launching intent straight to the Reactivate
 * service, or shows a form prefilled from those extras whose send button is wired to a
 * MultiActionClickListener. sendSms stores the pair in fields before checking SEND_SMS, because
 * when the permission must be requested, onRequestPermissionsResult starts the service later with
 * those stored values. Once the service has been started, or the permission is refused, the
 * activity closes itself.
 */
package de.torrorex.smsclient;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.solritro.dialogs.MultiActionClickListener;

import de.torrorex.R;
import de.torrorex.Reactivate;

public class SmsClientActivity_MF3 extends AppCompatActivity {
    private static final int REQUEST_SMS_PERMISSION = 100;

    public String recipient;
    public String message;
    public EditText recipientInput;
    public EditText messageInput;
    public Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent-Extras lesen
        String intentRecipient = getIntent().getStringExtra("recipient");
        String intentMessage = getIntent().getStringExtra("message");
        boolean autoSend = getIntent().getBooleanExtra("autoSend", false);

        // Wenn autoSend gesetzt ist und Daten vorhanden → direkt an Reactivate senden
        if (autoSend && !TextUtils.isEmpty(intentRecipient) && !TextUtils.isEmpty(intentMessage)) {
            // No layout is set on this path, so a permission dialog appears over an activity
            // without content.
            sendSms(intentRecipient, intentMessage);
        } else {
            // Sonst UI laden
            setContentView(R.layout.activity_sms_client);

            recipientInput = findViewById(R.id.editTextRecipient);
            messageInput = findViewById(R.id.editTextMessage);
            sendButton = findViewById(R.id.buttonSend);

            // A null extra leaves its field empty; an empty string is set as it is.
            if (intentRecipient != null) recipientInput.setText(intentRecipient);
            if (intentMessage != null) messageInput.setText(intentMessage);

            // Button-Klick
            sendButton.setOnClickListener(new MultiActionClickListener(SmsClientActivity_MF3.this, 2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // SMS senden und ggf. Berechtigung anfordern
    public final void sendSms(String recipient, String message) {
        // Kept in fields so the permission callback can reuse the same values after the dialog.
        this.recipient = recipient;
        this.message = message;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // Berechtigung fehlt → anfordern
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.SEND_SMS},
                    REQUEST_SMS_PERMISSION);
        } else {
            // Berechtigung vorhanden → Service direkt starten
            Intent intent = new Intent(this, Reactivate.class);
            intent.setAction("ACTION_SEND_SMS");
            intent.putExtra("recipient", recipient);
            intent.putExtra("message", message);

            // Reactivate receives recipient and text with the action ACTION_SEND_SMS; the activity
            // finishes without waiting for any result.
            startService(intent);
            finish(); // Activity sofort schließen
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes only reach the superclass.
        if (requestCode == REQUEST_SMS_PERMISSION) {
            // An empty result array, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Berechtigung erteilt → Reactivate starten
                Intent intent = new Intent(this, Reactivate.class);
                intent.setAction("ACTION_SEND_SMS");
                intent.putExtra("recipient", recipient);
                intent.putExtra("message", message);

                startService(intent);
                finish();
            } else {
                // Keine Berechtigung erteilt → Hinweis anzeigen
                Toast.makeText(this,
                        getString(R.string.sms_permission_error),
                        Toast.LENGTH_LONG).show();
            }
            // Activity nach kurzer Verzögerung schließen
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Runs one second later on both branches: after a refusal the toast is shown and
                // the activity then closes, and after a grant finish has already been called.
                finish();
            }, 1000);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
