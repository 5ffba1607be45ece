package app.solritro.dialogs;

import android.widget.CompoundButton;

import de.torrorex.GPSMapActivity;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

/**
 * Saves the state of two toggle buttons to the tray preferences each time one changes. Action 0
 * writes togglebtn_repeat, and any other code writes togglebtn_follow. Each change opens a new
 * AppPreferences on the base context.
 */
public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final int action; // 0-1
    private final GPSMapActivity activity;

    public ToggleCheckedListener(GPSMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences<TrayItem, ContentProviderStorage> preferences;
        switch (action) {
            case 0: // Repeat Button
                preferences = new AppPreferences(activity.getBaseContext());
                // The state is read from buttonView.isChecked(), which gives the same value as the
                // isChecked argument. For example, switching repeat on stores togglebtn_repeat =
                // true.
                if (buttonView.isChecked()) {
                    preferences.put("togglebtn_repeat", true);
                } else {
                    preferences.put("togglebtn_repeat", false);
                }
                break;
            default: // Follow Button
                preferences = new AppPreferences(activity.getBaseContext());
                if (buttonView.isChecked()) {
                    preferences.put("togglebtn_follow", true);
                } else {
                    preferences.put("togglebtn_follow", false);
                }
                break;
        }
    }
}
