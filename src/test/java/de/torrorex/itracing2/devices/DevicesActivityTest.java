/*
 * Checks the device-picking flow end to end under Robolectric. A shadow Bluetooth adapter is
 * switched on with scan and connect permissions granted, and one named tag is placed in the shadow
 * LE scanner's results before the devices activity is built. The activity must then show an alert
 * dialog that lists the tag as its name followed by its address in parentheses. Clicking that item
 * must raise the device count in default preferences, add the tag to the kept-devices set, set
 * pref_bt_auth in Tray preferences and start BluetoothLEService.
 */
package de.torrorex.itracing2.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.preference.PreferenceManager;

import de.torrorex.itracing2.BluetoothLEService;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {

    @Test
    public void tagFoundOverBluetoothLeIsOfferedAndKeptWhenChosen() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, because the offer dialog is
        // expected to be showing as soon as setup returns.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice tag = adapter.getRemoteDevice("FF:FF:00:00:12:34");
        shadowOf(tag).setName("iTAG");
        // The scan record is null, so the offer text can only come from the device's name and
        // address; -60 is the signal strength and 0 the timestamp.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(tag, null, -60, 0L));

        DevicesActivity devices = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("iTAG (FF:FF:00:00:12:34)", shadowOf(offer).getItems()[0].toString());
        shadowOf(offer).clickOnItem(0);

        // One choice takes NRDEVICES from its default of 0 to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("NRDEVICES", 0));
        assertTrue(BluetoothLEService.keptDevices(app).contains("FF:FF:00:00:12:34"));
        assertTrue(new AppPreferences(app).getBoolean("pref_bt_auth", false));
        assertEquals(BluetoothLEService.class.getName(),
                shadowOf(devices).getNextStartedService().getComponent().getClassName());
    }
}
