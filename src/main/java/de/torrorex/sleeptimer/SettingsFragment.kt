/*
 * Shows the app's preference screen from R.xml.preferences and keeps the turn-off-screen switch in
 * step with stored state. onCreatePreferences finds the switch and the licenses entry, failing
 * fast if either is absent, and hands both to SettingsPreferenceListener. onResume reloads the
 * switch from default shared preferences, and onActivityResult ticks it when the request
 * REQUEST_TURN_OFF_SCREEN returns RESULT_OK.
 */
package de.torrorex.sleeptimer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import de.torrorex.R
import sleeptimer.SettingsPreferenceListener

class SettingsFragment : PreferenceFragmentCompat() {

    private lateinit var turnOffScreenPreference: SwitchPreferenceCompat

    override fun onResume() {
        super.onResume()
        // onCreatePreferences runs during onCreate, before this, so the lateinit switch is already
        // set; a key that was never stored reads as false.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val key = getString(R.string.preference_turn_off_screen_key)
        val turnOffScreen = sharedPreferences.getBoolean(key, false)
        turnOffScreenPreference.isChecked = turnOffScreen
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        val turnOffScreenPreference = findPreference<Preference>(getString(R.string.preference_turn_off_screen_key))
            ?: throw IllegalArgumentException("SwitchPreference ${getString(R.string.preference_turn_off_screen_key)} nicht gefunden")
        // A preference of another type under this key makes the cast throw ClassCastException.
        this.turnOffScreenPreference = turnOffScreenPreference as SwitchPreferenceCompat
        this.turnOffScreenPreference.onPreferenceChangeListener =
            SettingsPreferenceListener(this)

        val openSourceLicensesPreference =
            findPreference<Preference>(getString(R.string.preference_open_source_licenses_key))
                ?: throw IllegalArgumentException("Preference für Lizenzen nicht gefunden")
        openSourceLicensesPreference.onPreferenceClickListener =
            SettingsPreferenceListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TURN_OFF_SCREEN) {
            // Any other result code, such as RESULT_CANCELED, leaves the switch as it is.
            if (resultCode == Activity.RESULT_OK) {
                turnOffScreenPreference.isChecked = true
            }
        }
    }

    companion object {
        const val REQUEST_TURN_OFF_SCREEN = 100
    }

}
