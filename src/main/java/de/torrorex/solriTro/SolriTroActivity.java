/*
 * Builds the help-search screen from three string-array resources, inflating one tappable row per
 * term into the matching section. Each row's SearchTermClickListener gets the term's index in its
 * array and a group number of 0, 1 or 2, so a tap can be traced to one list and entry. The doctor
 * row shows the number saved under pref_doc and opens DocumentDialogListener when tapped. Back and
 * the toolbar's up button both leave with the reverse slide animation.
 */
package de.torrorex.solriTro;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.solritro.listeners.DocumentDialogListener;
import app.solritro.listeners.SearchTermClickListener;

import de.torrorex.R;
import de.torrorex.databinding.ActivitySolriTroBinding;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the search terms for the nearby help search under their three headers, and the own
 * doctor's number to call.
 */
public class SolriTroActivity extends AppCompatActivity {

    public List<String> primarySearchTerms;
    public List<String> secondarySearchTerms;
    public List<String> tertiarySearchTerms;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySolriTroBinding binding = ActivitySolriTroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setSupportActionBar(binding.toolBar);
        // getSupportActionBar can return null; the catch lets the screen open without the title
        // and up button in that case.
        try {
            getSupportActionBar().setTitle(R.string.app_name);
            binding.toolBar.setLogo(R.drawable.icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }

        // The order of entries in each resource array is the index handed to the row listeners.
        primarySearchTerms = Arrays.asList(getResources().getStringArray(R.array.solriTro_values_police));
        secondarySearchTerms = Arrays.asList(getResources().getStringArray(R.array.solriTro_values_specialists));
        tertiarySearchTerms = Arrays.asList(getResources().getStringArray(R.array.solriTro_values_urgent));
        // Groups 0, 1 and 2 tell the listener which of the three lists a row belongs to.
        addTerms(binding.llPolice, primarySearchTerms, 0);
        addTerms(binding.llSpecialists, secondarySearchTerms, 1);
        addTerms(binding.llUrgent, tertiarySearchTerms, 2);

        String doc = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_doc), null);
        // Without a stored number, the text from the layout stays in place.
        if (doc != null) {
            binding.tvCallEmergencyNr.setText(doc);
        }
        binding.llCallMedicalEmergencyService.setOnClickListener(new DocumentDialogListener(this));
    }

    private void addTerms(LinearLayout list, List<String> terms, int action) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < terms.size(); i++) {
            // Inflating with the parent but attachToRoot false applies the row's layout params.
            // The row layout's root must be a TextView or the cast fails.
            TextView row = (TextView) inflater.inflate(R.layout.nearby_poi_row_item, list, false);
            row.setText(terms.get(i));
            row.setOnClickListener(new SearchTermClickListener(this, i, action));
            list.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super.onBackPressed finishes the screen, so it
        // applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so it gets the same exit animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
