/*
 * Exercises BluetoothLEService with Robolectric's Bluetooth shadows. In the first test, one tag
 * address is kept under KEY_DEVICES in the default preferences. Starting the service puts it in
 * the foreground and opens a GATT client for that tag. Once the tag connects and offers the button
 * service, a notification from the button characteristic makes the phone vibrate. The second test
 * sends adapter state broadcasts to the app's package: STATE_OFF stops the service and STATE_ON
 * starts it again.
 */
package de.torrorex.itracing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.util.Collections;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLEServiceTest {
    /**
     * getRemoteDevice below returns the shadow device for this address, the same one the service
     * reads from preferences.
     */
    private static final String TAG_ADDRESS = "FF:FF:00:00:12:34";

    @Test
    public void pressOfAKeptTagsButtonFindsThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is the runtime permission that GATT connections need on newer Android
        // releases.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must report enabled before the service starts, since the tag is connected
        // during start.
        shadowOf(adapter).setEnabled(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(BluetoothLEService.KEY_DEVICES, Collections.singleton(TAG_ADDRESS)).commit();

        // The saved device set is committed before the service is built, so create and
        // startCommand see the tag address.
        BluetoothLEService service = Robolectric.buildService(BluetoothLEService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        BluetoothDevice tag = adapter.getRemoteDevice(TAG_ADDRESS);
        // The service's connect call left one GATT client on the tag, and index 0 is that client.
        BluetoothGatt gatt = shadowOf(tag).getBluetoothGatts().get(0);
        BluetoothGattService buttonService = new BluetoothGattService(BluetoothLEService.BUTTON_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic button = new BluetoothGattCharacteristic(BluetoothLEService.BUTTON_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        buttonService.addCharacteristic(button);
        // The button service is made discoverable before the connection change, so a discovery
        // started on connect can find it.
        shadowOf(gatt).addDiscoverableService(buttonService);
        shadowOf(tag).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // the tag notifies its button characteristic
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button, new byte[] {1});
        // Runs work the callback posted to the main thread before the vibrator state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void bluetoothOffStopsTheServiceAndOnStartsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // A device count of 1 and a stored contact are in place before both broadcasts are sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("NRDEVICES", 1).commit();
        new AppPreferences(app).put("CONTACTONENUMBER", "+4915100001");

        // setPackage addresses the broadcast explicitly to this app's package.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        // The stop is recorded as a stop request for the service class, read from the
        // application's shadow.
        assertEquals(BluetoothLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        // STATE_ON has to start the same service class again, read here as the next started
        // service.
        assertEquals(BluetoothLEService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
