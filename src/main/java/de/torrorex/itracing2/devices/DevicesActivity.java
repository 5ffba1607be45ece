/*
 * Lists the kept tags and finds new ones with a Bluetooth LE scan. Each scan result whose address
 * is neither kept nor already offered is added to the offered adapter and to devicesByName, and
 * the one offer dialog is shown. That dialog's CallDialogClickListener, given this activity, the
 * offered adapter and kind 5, leads to BT_Auth_ok. BT_Auth_ok stops the scan, stores the address,
 * its name and the count in default preferences, starts BluetoothLEService and rebuilds the list.
 * Tapping a kept row opens DashboardActivity for the address in that row. The scan needs
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT; when they are missing they are requested, and the scan is
 * retried from the permission result.
 */
package de.torrorex.itracing2.devices;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.solritro.dialogs.CallDialogClickListener;
import de.torrorex.R;
import de.torrorex.itracing2.BluetoothLEService;
import de.torrorex.itracing2.dashboard.DashboardActivity;

/**
 * Lists the kept tracker tags, looks for new ones over Bluetooth LE and offers them in a dialog;
 * the choice (CallDialogClickListener kind 5) keeps the tag.
 */
public class DevicesActivity extends AppCompatActivity {
    /** Shown name of each tag found, to its address. */
    public final HashMap<String, String> devicesByName = new HashMap<>();
    /**
     * Shown names of the tags found in this activity's life, backing the offer dialog.
     */
    private ArrayAdapter<String> offered;
    /**
     * Rows of the form name, newline, address; addressOf depends on this form.
     */
    private ArrayAdapter<String> kept;
    /**
     * Built on the first scan result and reused, so further results only add rows to it.
     */
    private AlertDialog offerDialog;
    /**
     * Keeps startScan from starting twice and stopScan from stopping a scan never started.
     */
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String address = device.getAddress();
            // Kept tags and tags already offered are skipped, so each address is offered at most
            // once per activity.
            if (BluetoothLEService.keptDevices(DevicesActivity.this).contains(address)
                    || devicesByName.containsValue(address)) {
                return;
            }
            // The address is part of the name, so two tags with the same device name still get
            // separate keys.
            String name = device.getName() != null ? device.getName() + " (" + address + ")" : address;
            devicesByName.put(name, address);
            offered.add(name);
            if (offerDialog == null) {
                offerDialog = new AlertDialog.Builder(DevicesActivity.this)
                        .setTitle(R.string.select_device)
                        .setAdapter(offered, new CallDialogClickListener(DevicesActivity.this, offered, 5))
                        .create();
            }
            // The activity may be closing while results still arrive; no dialog is shown then.
            if (!offerDialog.isShowing() && !isFinishing()) {
                offerDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_main);
        offered = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        kept = new ArrayAdapter<>(this, R.layout.bt_devices, new ArrayList<>());
        ListView list = findViewById(android.R.id.list);
        list.setAdapter(kept);
        // The row text is turned back into an address for the dashboard.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, DashboardActivity.class).putExtra(DashboardActivity.EXTRA_ADDRESS,
                        addressOf(kept.getItem(position)))));
        showKeptDevices();
        startScan();
    }

    private String addressOf(String shown) {
        // Takes the text after the last newline: "Tag\nAA:BB:CC:DD:EE:FF" gives
        // "AA:BB:CC:DD:EE:FF"; a row without a newline is returned whole.
        return shown.substring(shown.lastIndexOf('\n') + 1);
    }

    private void showKeptDevices() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        kept.clear();
        for (String address : BluetoothLEService.keptDevices(this)) {
            // Falls back to the address when no name is stored, giving the address on both lines.
            kept.add(prefs.getString("bt_name_" + address, address) + "\n" + address);
        }
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        // Both permissions are needed. Request code 1 sends the answer to
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, 1);
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // The scanner is null while the adapter is off.
        if (scanner != null && !scanning) {
            scanner.startScan(scanCallback);
            scanning = true;
        }
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        // Reset even when nothing was stopped, so a later startScan can start a scan.
        scanning = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant is checked; startScan checks both permissions again and asks once
        // more if BLUETOOTH_CONNECT is still denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    /** Keeps the chosen tag, counts it in NRDEVICES and starts the tracker service. */
    public void BT_Auth_ok(String name, String address) {
        // The scan is stopped first, so no more tags are offered after one is chosen.
        stopScan();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Since this is a set, keeping the same address twice leaves NRDEVICES unchanged.
        Set<String> devices = BluetoothLEService.keptDevices(this);
        devices.add(address);
        // commit writes at once, so the service's keptDevices already sees the new address when it
        // starts.
        prefs.edit().putStringSet(BluetoothLEService.KEY_DEVICES, devices)
                .putString("bt_name_" + address, name)
                .putInt("NRDEVICES", devices.size()).commit();
        // The service connects only while it has no connections, so a running service does not
        // reconnect to tags it already has.
        startForegroundService(new Intent(this, BluetoothLEService.class));
        showKeptDevices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.devices, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Does nothing while a scan is already running.
        if (item.getItemId() == R.id.action_scan_start) {
            startScan();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stopped here so scan results do not keep arriving after the activity is gone.
        stopScan();
        super.onDestroy();
    }
}
