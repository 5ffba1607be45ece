/*
 * Serves two entries of the sleep-timer settings screen through one object tied to that screen's
 * fragment. Turning the screen-off switch on is held back while the admin receiver is not active:
 * the change is refused, and the system's device-admin request is opened from the fragment, which
 * gets the result under its request code. Clicking the licences entry shows the bundled HTML
 * licence text in a web view inside a dialog.
 */
package sleeptimer;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.torrorex.R;
import de.torrorex.databinding.DialogLicensesBinding;
import de.torrorex.sleeptimer.SettingsFragment;
import de.torrorex.sleeptimer.SleepTimerAdminReceiver;

/**
 * Change listener of the screen-off switch (asks for device admin first) and click listener of the
 * licences entry of the timer settings.
 */
public final class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SettingsPreferenceListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final Context context = fragment.requireContext();
        // Names the admin receiver component both to ask whether it is active and to tell the
        // system which admin to enable.
        final ComponentName admin = new ComponentName(context, SleepTimerAdminReceiver.class);
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Switching on without the admin right asks for it; the fragment ticks the switch on RESULT_OK.
        if (Boolean.TRUE.equals(newValue) && !dpm.isAdminActive(admin)) {
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                    .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            context.getString(R.string.preference_turn_off_screen_summary));
            fragment.startActivityForResult(intent, SettingsFragment.REQUEST_TURN_OFF_SCREEN);
            // Returning false keeps the switch off for now, since the admin request has only been
            // started and not yet answered.
            return false;
        }
        // Switching off, or switching on while the admin is already active, is stored as it is.
        return true;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final Context context = fragment.requireContext();
        final DialogLicensesBinding binding = DialogLicensesBinding.inflate(fragment.getLayoutInflater());
        final WebView webView = binding.getRoot();
        // The licence text comes from string resources and is rendered as HTML with UTF-8 as its
        // encoding.
        webView.loadData(context.getString(R.string.licenses_text), "text/html", "UTF-8");
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_activity_licenses)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // True marks the click as handled.
        return true;
    }
}
