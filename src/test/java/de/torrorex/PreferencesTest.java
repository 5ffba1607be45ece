/*
 * Exercises the Preferences screen. One test changes two preferences through the screen and checks
 * that each lands in the store its reader uses: default SharedPreferences for the police number
 * and Tray for the Wi-Fi warning. It then checks that Reactivate leaves its Wi-Fi task unset. The
 * other test starts the screen with the EXIT extra and expects it to store defaults and finish at
 * once.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void changedSettingsAreReadWhereTheCodeReadsThem() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        ((EditTextPreference) settings.findPreference("pref_police")).setText("110");
        ((CheckBoxPreference) settings.findPreference("pref_warning_WIFI")).setChecked(false);

        // Reading through the resource key returns "110", so that key must equal the "pref_police"
        // key the screen wrote.
        assertEquals("110", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_police), null));
        // The read's default is true, so a false here can only come from the change made on the
        // screen.
        assertEquals(false, new AppPreferences(app).getBoolean("pref_warning_WIFI", true));
        // the service reads the Tray key and leaves the Wi-Fi check off
        Reactivate service = Robolectric.buildService(Reactivate.class).create().get();
        // A null task shows the Wi-Fi check was not scheduled while the warning is off.
        assertNull(service.wifiWarningTask);
    }

    @Test
    public void exitExtraStoresDefaultsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences settings = Robolectric.buildActivity(Preferences.class,
                new Intent(app, Preferences.class).putExtra("EXIT", true)).setup().get();
        assertTrue(settings.isFinishing());
        // "60" is the default the EXIT path is expected to store under the literal pref_timeout
        // key.
        assertEquals("60", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_timeout", null));
    }
}
