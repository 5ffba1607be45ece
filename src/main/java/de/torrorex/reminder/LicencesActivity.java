/*
 * Shows the text of the licenses_text string resource on the reminder_licenses layout, using its
 * toolbar as the action bar.
 */
package de.torrorex.reminder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.torrorex.R;
import de.torrorex.databinding.ReminderLicensesBinding;

/**
 * Lists the licences of the libraries the app uses.
 */
public class LicencesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReminderLicensesBinding binding = ReminderLicensesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The binding's toolbar becomes the action bar before the text is set.
        setSupportActionBar(binding.toolbar);
        binding.licensesTextView.setText(R.string.licenses_text);
    }
}
