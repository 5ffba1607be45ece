/*
 * Requests details for the "reference" extra on a background thread and keeps the info area hidden
 * until showPlaceDetails fills it. The result arrives on the worker thread in handleResultsOfCall
 * and is passed to PlaceDetailsUpdater on the UI thread. showPlaceDetails stores address, phone
 * and website in the activity's fields. Every listener attached in onCreate receives the activity
 * itself and can reach those fields, which stay null until details arrive. Rows without a value
 * are hidden, and opening hours appear only when an opening object is given.
 */
package de.torrorex.solriTro;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.solritro.listeners.NavigationDialogAltListener;
import app.solritro.listeners.NavigationDialogListener;
import app.solritro.listeners.PhoneDialogAltListener;
import app.solritro.listeners.PhoneDialogListener;
import app.solritro.listeners.PlaceDetailsUpdater;
import app.solritro.listeners.WebsiteDialogAltListener;
import app.solritro.listeners.WebsiteDialogListener;

import de.torrorex.R;
import de.torrorex.databinding.ActivitySolriTroDetailBinding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the details of one place (extras "reference" and "distance"): name, address, phone,
 * website and opening hours. Navigation, call and website each ask before they act.
 */
public class SolriTroDetailActivity extends AppCompatActivity implements GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate {

    public final String logTag = "SolriTroDetailActivity";

    public ActivitySolriTroDetailBinding binding;
    /**
     * These fields are null until showPlaceDetails sets them from the details result.
     */
    public String address;
    public String phone;
    public String website;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySolriTroDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setSupportActionBar(binding.toolBar);
        try {
            binding.toolBar.setLogo(R.drawable.icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
        // The info area is hidden until a result has filled the rows, so no empty layout is shown.
        binding.infoContainer.setVisibility(View.INVISIBLE);
        // The distance is printed as a raw double, so 1.5 shows "ca. 1.5 km" and a missing extra
        // shows "ca. 0.0 km".
        binding.tvDistance.setText("ca. " + getIntent().getDoubleExtra("distance", 0) + " km");

        binding.ivAddress.setOnClickListener(new NavigationDialogListener(this));
        binding.tvAddress.setOnClickListener(new NavigationDialogAltListener(this));
        binding.ivPhone.setOnClickListener(new PhoneDialogListener(this));
        binding.tvPhone.setOnClickListener(new PhoneDialogAltListener(this));
        binding.ivWebsite.setOnClickListener(new WebsiteDialogListener(this));
        binding.tvWebsite.setOnClickListener(new WebsiteDialogAltListener(this));

        // The call returns at once; the listeners are already in place when the rows become
        // visible.
        GoogleBusinessSearchHelper.getPlaceDetails(this, getIntent().getStringExtra("reference"), this);
    }

    /**
     * Called from the request thread; the views are filled on the UI thread.
     */
    @Override
    public void handleResultsOfCall(JSONArray results, boolean success) {
        runOnUiThread(new PlaceDetailsUpdater(this, success, results));
    }

    /**
     * This method touches views, so it must run on the UI thread. Being static, it takes the
     * activity as an argument.
     */
    public static void showPlaceDetails(SolriTroDetailActivity activity, String name, String address, String phone, String website, JSONObject opening) {
        ActivitySolriTroDetailBinding binding = activity.binding;
        activity.address = address;
        activity.phone = phone;
        activity.website = website;
        binding.tvName.setText(name);
        activity.setTitle(name);
        // A null or empty value hides the whole row, while its text is still set.
        showRow(binding.rlAddress, binding.tvAddress, address);
        showRow(binding.rlPhone, binding.tvPhone, phone);
        showRow(binding.rlWebsite, binding.tvWebsite, website);
        if (opening == null) {
            binding.rlOpening.setVisibility(View.GONE);
        } else {
            // A missing open_now counts as false and shows the closed text.
            binding.tvOpeningOpenState.setText(opening.optBoolean("open_now")
                    ? R.string.solriTro_open_now : R.string.solriTro_closed_now);
            JSONArray days = opening.optJSONArray("weekday_text");
            StringBuilder text = new StringBuilder();
            // A missing weekday_text gives empty text. Otherwise the entries are joined by
            // newlines with no trailing one, so two entries make two lines.
            for (int i = 0; days != null && i < days.length(); i++) {
                if (i > 0) text.append('\n');
                text.append(days.optString(i));
            }
            binding.tvOpeningValues.setText(text);
            binding.rlOpening.setVisibility(View.VISIBLE);
        }
        // The container is shown only after every row and the opening block are set.
        binding.infoContainer.setVisibility(View.VISIBLE);
    }

    private static void showRow(View row, TextView view, String value) {
        view.setText(value);
        row.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
