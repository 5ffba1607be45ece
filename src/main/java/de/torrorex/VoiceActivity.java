/*
 * Screen for the voice alarm. Before the layout is set, the locale becomes English when the Tray
 * preference "pref_override_language" is on, or else the system's language. The toolbar menu holds
 * the switch in its action view: it is loaded from the stored "togglebtn_onoff_voice" state and
 * its changes go to VoiceToggleListener. onResume invalidates the menu, so the switch is rebuilt
 * from the preference each time the screen returns.
 */
package de.torrorex;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

/**
 * Voice alarm screen; the toolbar switch starts and stops the Voice_Vosk_Hotword_Service and is
 * kept in the "togglebtn_onoff_voice" preference.
 */
public class VoiceActivity extends AppCompatActivity {

	/**
	 * Kept from the last menu build.
	 */
	public Menu mOptionsMenu;
	public Switch voiceSwitch;
	/**
	 * Copy of the stored switch state, refreshed on every menu build.
	 */
	public boolean voiceEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs before setContentView so the layout's strings load in the chosen language.
		if (new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)) {
			// A fresh Configuration carrying only the locale is applied to the base resources.
			final Locale locale = new Locale("en");
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			// Only the language of the system locale is kept, so e.g. a German-Austria system
			// loads plain German strings.
			final Locale locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_voice);
		// The left-slide entry animation pairs with the right-slide one played on back.
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setLogo(R.drawable.icon);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.voice_activity_header);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_voice_tb_ab, menu);
		mOptionsMenu = menu;
		MenuItem item = menu.findItem(R.id.tb_voice_alarm);
		// The switch sits inside the action view of the tb_voice_alarm item, not in the activity
		// layout.
		voiceSwitch = (Switch) item.getActionView().findViewById(R.id.onoffbutton_1);
		// The switch starts from the stored state, off when nothing is stored.
		voiceEnabled = new AppPreferences(getBaseContext()).getBoolean("togglebtn_onoff_voice", false);
		// Checked before the listener is attached, so restoring the state does not fire
		// VoiceToggleListener.
		voiceSwitch.setChecked(voiceEnabled);
		voiceSwitch.setOnCheckedChangeListener(new VoiceToggleListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes through onBackPressed, so it plays the same exit animation as back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed, which finishes the activity, so the right-slide animation
		// replaces the default exit.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the menu reloads the switch from the stored preference.
		invalidateOptionsMenu();
	}
}
