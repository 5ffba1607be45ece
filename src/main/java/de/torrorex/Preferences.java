package de.torrorex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import de.torrorex.helper.Email;

import net.grandcentrix.tray.AppPreferences;

/**
 * The settings screen on xml/global_preferences. Most values stay in the default preferences; the
 * switches that the services read from Tray are copied there on every change. Started with the
 * extra "EXIT", it only stores the defaults and closes.
 */
public class Preferences extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /** Keys the code reads from Tray, each with the default its readers use. */
    public static final String[] TRAY_KEYS = {"pref_override_language", "pref_warning_WIFI",
            "pref_5timespowerbutton", "pref_warning_GPS", "pref_show_lockscreen_userinfo",
            "show_persistent_notification", "pref_fall_90degree", "pref_warning_prealarm", "pref_warning_reset"};
    public static final boolean[] TRAY_DEFAULTS = {false, true, false, true, true, true, true, true, true};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.setDefaultValues(this, R.xml.global_preferences, false);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        addPreferencesFromResource(R.xml.global_preferences);
        Preference testMail = findPreference("pref_email_test");
        if (testMail != null) {
            testMail.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        for (int i = 0; i < TRAY_KEYS.length; i++) {
            if (TRAY_KEYS[i].equals(key)) {
                new AppPreferences(getBaseContext()).put(key, sharedPreferences.getBoolean(key, TRAY_DEFAULTS[i]));
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Email.send_test(this, getString(R.string.pref_email_test_message));
        return true;
    }
}
