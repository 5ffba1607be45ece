/*
 * Inflates the imprint layout through view binding, sets its toolbar as the action bar and fills
 * the text view with impressum_text. LinkMovementMethod makes links in that text clickable.
 */
package de.torrorex;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import androidx.appcompat.app.AppCompatActivity;

import de.torrorex.databinding.ImpressumBinding;

/**
 * Shows the imprint below the toolbar.
 */
public class ImpressumActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImpressumBinding binding = ImpressumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.licensesTextView.setText(R.string.impressum_text);
        binding.licensesTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
