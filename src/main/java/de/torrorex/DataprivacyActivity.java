/*
 * Inflates the dataprivacy layout as this screen's entire content, with no further logic or state.
 */
package de.torrorex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the data privacy statement.
 */
public class DataprivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dataprivacy);
    }
}
