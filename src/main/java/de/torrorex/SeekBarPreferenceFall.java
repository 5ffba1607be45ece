/*
 * Dialog preference that sets a fall sensitivity with a slider whose views are built in code
 * rather than from a layout. The constructor reads the unit suffix, default and maximum from
 * android-namespace XML attributes, and onCreateDialogView loads the persisted value into
 * progress. Each slider change writes the raw value to AppPreferences under "fall_sensitivity",
 * shows it divided by 100, persists it and notifies change listeners. Releasing the slider starts
 * FallDetectorService in the foreground only while its toggle is on. The progress field links the
 * dialog, persistence and the public setters.
 */
package de.torrorex;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import net.grandcentrix.tray.AppPreferences;

public class SeekBarPreferenceFall extends DialogPreference implements
        SeekBar.OnSeekBarChangeListener {	
	/**
	 * Suffix joined directly onto the shown number; null when the XML has no android:text, and
	 * then the number is shown alone.
	 */
	public final String unit;	
	public SeekBar seekBar;
	public TextView valueView, titleView;
	/**
	 * Comes from android:defaultValue, 25 when absent; used as the fallback whenever nothing is
	 * persisted yet.
	 */
	public final int defaultValue;
	public final Context context;
	/**
	 * Comes from android:max, 200 when absent; setMax only changes this field, and the bar picks
	 * it up when the dialog is next created or bound.
	 */
	public int max = 0;
	public int progress = 0;	
	
	public SeekBarPreferenceFall(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;		
		getContext().getResources().getString(R.string.pref_messagetext_fall_sensitivity);
		this.unit = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		this.defaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "defaultValue", 25);
		this.max = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "max", 200);
		// Null hides the Cancel button. Each move is persisted at once in onProgressChanged, so
		// there would be nothing for Cancel to undo.
		setNegativeButtonText(null);
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// onCreateDialogView runs before this, so seekBar is set here; the current field values
		// are pushed onto the bar again.
		seekBar.setMax(max);
		seekBar.setProgress(progress);
	}

	@Override
	public View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Raw pixel values, not dp, so the inset differs with screen density.
		layout.setPadding(70, 20, 6, 6);
			
		String senstitle = getContext().getResources().getString(R.string.pref_messagetext_fall_sensitivity);
		
		titleView = new TextView(context);		
		if (senstitle != null) titleView.setText(senstitle);
		layout.addView(titleView);		
		
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Re-read on every dialog build so the bar starts at the last saved value, or at
		// defaultValue if none exists.
		if (shouldPersist())
			progress = getPersistedInt(defaultValue);

		// setMax must come before setProgress, because the bar clamps progress to its current max
		// (100 by default); e.g. progress 150 would become 100. valueView must already exist,
		// since setProgress can fire onProgressChanged, which writes to it.
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newProgress,
			boolean fromTouch) {		
	    // Every change lands here, including programmatic ones from setProgress, and is stored in
	    // AppPreferences apart from the preference's own persistence below.
	    AppPreferences tpref = new AppPreferences(getContext());
	    tpref.put("fall_sensitivity", newProgress);

		// Raw value shown as a fraction: 25 gives "0.25" and 150 gives "1.5"; the unit follows
		// with no space.
		String t = String.valueOf((double) newProgress / 100);		
		
		valueView.setText(unit == null ? t : t.concat(unit));	
		if (shouldPersist())
			persistInt(newProgress);
		progress = newProgress;
		// The listener's return value is ignored; the value is already persisted by this point.
		callChangeListener(Integer.valueOf(newProgress));
	}		

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
        boolean onoff = false;
	    AppPreferences tpref = new AppPreferences(getContext());
	    // A false default means an unset toggle counts as off, so releasing the slider only stores
	    // the value.
	    onoff = tpref.getBoolean("togglebtn_onoff_fall", false);		    
	    if (onoff) {
	    	Intent fallservice = new Intent(getContext(), FallDetectorService.class);
	    	// startForegroundService exists only from API 26 onward.
	    	getContext().startForegroundService(fallservice);   
	    }
	}

	@Override
	public void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		// With restore, the persisted value is read with the XML int field as the fallback (the
		// parameter shadows it); without persistence it is 0. Otherwise the parameter is cast to
		// Integer, which fails if it is null or not an integer.
		if (restore)
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			progress = (Integer) defaultValue;
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * If the dialog has been built, the live bar changes too, and its change callback then
	 * persists the value.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		ProgressBar bar = this.seekBar;
		if (bar != null)
			bar.setProgress(progress);
	}

}
