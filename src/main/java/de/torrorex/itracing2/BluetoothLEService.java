/*
 * Keeps a Bluetooth LE connection open to each tag stored under KEY_DEVICES and turns
 * notifications from the tag's button characteristic into app broadcasts. A start command posts an
 * ongoing notification, makes the service a foreground service and, if the connections list is
 * empty, opens one auto-connecting GATT client per kept address. Each ButtonCallback discovers
 * services once connected, then enables notifications on the button characteristic, both locally
 * and by writing the client configuration descriptor. A notification on that characteristic calls
 * onButtonPressed. That method reads the action from the tag's own preference file, which
 * DashboardActivity edits, and broadcasts it. The connections list is the shared state: connect
 * fills it and onDestroy closes and empties it.
 */
package de.torrorex.itracing2;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import de.torrorex.R;

/**
 * Keeps a connection to each kept tracker tag and turns a press of the tag's button into the
 * broadcast of the action chosen for that tag (xml/device_preferences).
 */
public class BluetoothLEService extends Service {
    public static final String TAG = "BluetoothLEService";
    /** Default preferences: the addresses of the kept tags. */
    public static final String KEY_DEVICES = "bt_devices";
    /**
     * GATT service that onServicesDiscovered looks for; a tag without it gets no button
     * notifications.
     */
    public static final UUID BUTTON_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic inside BUTTON_SERVICE whose notifications count as button presses.
     */
    public static final UUID BUTTON_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client characteristic configuration descriptor; writing the enable value to it asks
     * the tag to send notifications.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * startForeground needs a non-zero ID; using the same ID on each start replaces the earlier
     * notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 4711;

    /**
     * One GATT client per kept address, filled by connect. Its being empty is what lets a later
     * start command connect again.
     */
    private final List<BluetoothGatt> connections = new ArrayList<>();

    /** The preferences of one tag, as its dashboard shows them. */
    public static String devicePreferencesName(String address) {
        // Colons are removed from the address, so "AA:BB:CC:DD:EE:FF" gives "device_AABBCCDDEEFF";
        // DashboardActivity and onButtonPressed must use this same name to share one file.
        return "device_" + address.replace(":", "");
    }

    public static Set<String> keptDevices(Context context) {
        // Returns a new set, because callers such as DevicesActivity.BT_Auth_ok add to it, and the
        // set that SharedPreferences hands back must not be changed; it is empty when no tag is
        // kept.
        return new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(KEY_DEVICES, new HashSet<>()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating an existing channel again does not fail, so this can run on every start
        // command; the ID "bluetooth" must match the builder's channel below.
        manager.createNotificationChannel(new NotificationChannel("bluetooth", getString(R.string.BLE_connection_Title),
                NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(this, "bluetooth")
                .setContentTitle(getString(R.string.BLE_connection_Title))
                .setSmallIcon(R.drawable.icon).setOngoing(true).build();
        // Must follow startForegroundService promptly; the connected-device type matches what this
        // service does.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        // Repeated start commands, such as one sent by each newly kept tag, do not open second
        // clients for tags that are already connected.
        if (connections.isEmpty()) {
            connect();
        }
        // START_STICKY lets the system restart the service after killing it. The intent is never
        // read, so a null restart intent is harmless.
        return START_STICKY;
    }

    private void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If there is no adapter, Bluetooth is off or BLUETOOTH_CONNECT is denied, nothing
        // connects and connections stays empty, so a later start command tries again.
        if (adapter == null || !adapter.isEnabled() || ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String address : keptDevices(this)) {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // autoConnect true makes the client wait for the tag to come into range. Giving each
            // callback its address lets a press name its tag.
            connections.add(device.connectGatt(this, true, new ButtonCallback(address)));
        }
    }

    /** Sends the broadcast of the action chosen for the tag, to this app's receivers. */
    public void onButtonPressed(String address) {
        // Until a choice is stored, the first entry of button_actions_values is used.
        String action = getSharedPreferences(devicePreferencesName(address), MODE_PRIVATE)
                .getString("button_action", getResources().getStringArray(R.array.button_actions_values)[0]);
        Log.d(TAG, "button of " + address + ": " + action);
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        for (BluetoothGatt gatt : connections) {
            // Closing releases each GATT client; the list is then cleared so a recreated service
            // starts empty.
            gatt.close();
        }
        connections.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }

    private final class ButtonCallback extends BluetoothGattCallback {
        private final String address;

        ButtonCallback(String address) {
            this.address = address;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services are discovered only on connect; disconnect events are ignored, and the
                // auto-connecting client handles the next connection.
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BUTTON_SERVICE);
            BluetoothGattCharacteristic button = service == null ? null : service.getCharacteristic(BUTTON_CHARACTERISTIC);
            // A device lacking the service or characteristic stays connected but never reports
            // presses.
            if (button == null) {
                return;
            }
            // This enables notifications only on the phone side; the descriptor write below is
            // what makes the tag send them.
            gatt.setCharacteristicNotification(button, true);
            BluetoothGattDescriptor config = button.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                gatt.writeDescriptor(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The value bytes are not checked, so any notification on this characteristic counts
            // as one press.
            if (BUTTON_CHARACTERISTIC.equals(characteristic.getUuid())) {
                onButtonPressed(address);
            }
        }
    }
}
