/*
 * Shows a dialog preference with a title, a large value label and a seek bar; its maximum, default
 * and unit suffix come from android-namespace XML attributes. onCreateDialogView builds the view
 * and loads the persisted value. Each progress change then updates the label and writes the value
 * to the preference's own store and to the Tray key "reset_sensitivity".
 */
package de.torrorex;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.grandcentrix.tray.AppPreferences;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener{

    public SeekBar seekBar;
    public TextView valueView;
    public TextView titleView;

    public int max;
    public int progress = 0;
    public final int defaultValue;
    public final Context context;
    public final String unit;

    /**
     * Constructor
     * Loads attributes from XML
     *
     * @param context The context
     * @param attrs XML attributes
     */
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        String title = getContext().getResources().getString(R.string.pref_messagetext_reset_sensitivity);
        // unit is android:text and is appended to the value label; null leaves the bare number.
        // The defaults are 10 for the value and 25 for the maximum.
        unit = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","text");
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 10);
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","max", 25);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Reapplies max and progress each time the dialog view is bound.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    @Override
    public View onCreateDialogView() {

        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(70, 20, 6, 6);

        String title = getContext().getResources().getString(R.string.pref_messagetext_reset_sensitivity);
        titleView = new TextView(context);
        if (title != null)
            titleView.setText(title);
        layout.addView(titleView);

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueView.setTextSize(32);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueView, params);

        seekBar = new SeekBar(context);
        // The listener is attached before setProgress, so a loaded value other than the bar's
        // initial 0 fills the label through onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (shouldPersist())
            progress = getPersistedInt(defaultValue);

        seekBar.setMax(max);
        seekBar.setProgress(progress);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {

        // Also fires for changes made in code, so opening the dialog can already write the value.
        progress = newProgress;
        new AppPreferences(getContext()).put("reset_sensitivity", newProgress);

        // Int to String conversion
        String t = String.valueOf(newProgress);

        // For progress 12 and unit " s", the label reads "12 s".
        valueView.setText(unit == null ? t : t.concat(unit));
        if (shouldPersist())
            persistInt(newProgress);
        callChangeListener(new Integer(newProgress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {}

    @Override
    public void onStopTrackingTouch(SeekBar seek) {}

    /**
     * Only stores the value; an existing seek bar keeps its old maximum until onBindDialogView
     * runs again.
     */
    public void setMax(int max) { this.max = max;}

    public void setProgress(int progress) {
        this.progress = progress;
        if (seekBar != null)
            seekBar.setProgress(progress);
    }
    @Override
    public void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // When restoring, uses the persisted value, or 0 when not persisting; otherwise uses the
        // given default, which must be an Integer.
        if (restore)
            progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        else
            progress = (Integer)defaultValue;
    }
}
