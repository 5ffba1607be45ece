/*
 * Watches the map screen's radius field. After each edit it parses the text and stores it both in
 * the static GPSMapActivity.point_radius and in the "point_radius_key" tray preference. It then
 * turns off the radius toggle and the alarm switch, so any radius change leaves the alarm off.
 */
package de.torrorex;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import net.grandcentrix.tray.AppPreferences;

public final class GpsRadiusTextWatcher implements TextWatcher {
    public final GPSMapActivity activity;

    public GpsRadiusTextWatcher(GPSMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int radiusFromGUI;
        try {
            radiusFromGUI = Integer.parseInt(this.activity.pointRadiusField.getText().toString());
        } catch (NumberFormatException nfe) {
            // Empty text, non-numeric text or a value beyond int range all become 0. For example,
            // "" and "12a" both store a radius of 0.
            radiusFromGUI = 0;
        }

        GPSMapActivity.point_radius = Long.parseLong(String.valueOf(radiusFromGUI));
        AppPreferences tpreferences = new AppPreferences(this.activity.getBaseContext());
        tpreferences.put("point_radius_key", GPSMapActivity.point_radius);

        GPSMapActivity.setRadiusToggle(activity, Boolean.FALSE);
        MenuItem alarmSwitchItem = this.activity.mOptionsMenu.findItem(R.id.tb_map_alarm);
        View alarm_item_view = alarmSwitchItem.getActionView();
        // The switch is looked up on every edit, so mOptionsMenu must exist before the first
        // change.
        this.activity.alarmSwitch = (Switch) alarm_item_view.findViewById(R.id.onoffbutton_1);
        activity.alarmSwitch.setChecked(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
