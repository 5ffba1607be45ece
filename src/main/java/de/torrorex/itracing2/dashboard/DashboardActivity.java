/*
 * Shows one tag's address and whether it is kept, and hosts its settings bound to the tag's own
 * preference file, the file BluetoothLEService reads when the button is pressed. The activity
 * builds a dialog of button actions that writes the chosen value under "button_action" in that
 * same file. An options-menu item opens the dialog. If no action is stored yet, a
 * DelayedTaskRunnable with kind 5 is posted half a second after creation. The tag's address comes
 * only from the EXTRA_ADDRESS intent extra and is passed to the fragment as an argument under the
 * same key.
 */
package de.torrorex.itracing2.dashboard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.solritro.dialogs.DelayedTaskRunnable;
import de.torrorex.R;
import de.torrorex.itracing2.BluetoothLEService;

/**
 * One tracker tag: its state and its settings (xml/device_preferences, kept per tag). While no
 * action is chosen for the tag's button yet, the dialog that asks for one opens (DelayedTaskRunnable kind 5).
 */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Key of the tag address, both in the starting intent and in the fragment's arguments.
     */
    public static final String EXTRA_ADDRESS = "address";
    public AlertDialog dialog;
    /**
     * Read from the intent; devicePreferencesName calls replace on it, so the extra must be
     * present.
     */
    private String address;

    /** The tag's settings, in the tag's own preference file. */
    public static class DevicePreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource, or the settings would load from and save
            // to the default preference file rather than the tag's file.
            getPreferenceManager().setSharedPreferencesName(
                    BluetoothLEService.devicePreferencesName(getArguments().getString(EXTRA_ADDRESS)));
            addPreferencesFromResource(R.xml.device_preferences);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_dashboard);
        address = getIntent().getStringExtra(EXTRA_ADDRESS);
        // Chooses the status text: the dashboard text for a kept tag, and the select-device text
        // otherwise.
        boolean kept = BluetoothLEService.keptDevices(this).contains(address);
        ((TextView) findViewById(R.id.tv_BTsinal)).setText(address + "\n"
                + getString(kept ? R.string.dashboard : R.string.select_device));
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ADDRESS, address);
        DevicePreferencesFragment fragment = new DevicePreferencesFragment();
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.dashboard_preferences, fragment).commit();

        // Values are index-aligned with the button_actions labels, so picking the third label
        // stores values[2]. commit writes at once, before any later press reads the value.
        final String[] values = getResources().getStringArray(R.array.button_actions_values);
        dialog = new AlertDialog.Builder(this).setTitle(R.string.bt_button)
                .setItems(R.array.button_actions, (d, which) -> getSharedPreferences(
                        BluetoothLEService.devicePreferencesName(address), MODE_PRIVATE)
                        .edit().putString("button_action", values[which]).commit())
                .create();
        // Only while no action is stored; once one is chosen the key exists, and the delayed task
        // is not posted again on later visits.
        if (!getSharedPreferences(BluetoothLEService.devicePreferencesName(address), MODE_PRIVATE)
                .contains("button_action")) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunnable(this, 5), 500);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_button_settings) {
            // Lets the user change the stored action at any time.
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
