/*
 * Opens the sleep-timer settings activity, finds its fragment in android.R.id.content and drives
 * two preferences. Clicking the screen-off switch must leave it unchecked and launch the
 * device-admin request for a result. Only a RESULT_OK reply under REQUEST_TURN_OFF_SCREEN turns
 * the switch on. Clicking the licences preference must show a dialog.
 */
package de.torrorex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import de.torrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void screenOffAsksForDeviceAdminAndLicencesOpen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets work posted during setup, such as the fragment transaction, finish before the
        // fragment is looked up by container id.
        ShadowLooper.idleMainLooper();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SwitchPreferenceCompat screenOff = fragment.findPreference(app.getString(R.string.preference_turn_off_screen_key));

        screenOff.performClick();
        // The switch stays off while the admin request is pending.
        assertFalse(screenOff.isChecked());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // The result is handed straight to the fragment, since Robolectric does not answer the
        // started request by itself; the data intent is null.
        fragment.onActivityResult(SettingsFragment.REQUEST_TURN_OFF_SCREEN, Activity.RESULT_OK, null);
        assertTrue(screenOff.isChecked());

        fragment.findPreference(app.getString(R.string.preference_open_source_licenses_key)).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
