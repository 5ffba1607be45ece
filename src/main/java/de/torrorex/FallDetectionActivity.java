/*
 * Fall detection settings screen: onCreate applies the language choice before the layout inflates,
 * locks portrait and sets up the toolbar. The toolbar menu carries the on/off switch, which is
 * loaded from the stored preference and then given to FallDetectionToggleListener. onResume
 * invalidates the menu so the switch is rebuilt from the stored state on each return. Back and the
 * Up arrow share one exit animation.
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
 * Fall detection screen; the toolbar switch starts and stops the FallDetectorService and is kept
 * in the "togglebtn_onoff_fall" preference.
 */
public class FallDetectionActivity extends AppCompatActivity {

	/**
	 * Replaced whenever invalidateOptionsMenu rebuilds the menu.
	 */
	public Menu mOptionsMenu;
	/**
	 * Null until onCreateOptionsMenu first runs.
	 */
	public Switch fallAlarmSwitch;
	/**
	 * Snapshot of "togglebtn_onoff_fall" taken when the menu was last built.
	 */
	public boolean fallDetectionEnabled;
	public boolean movementResetEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs before setContentView so the layout's strings load in the chosen language.
		if (new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)) {
			// With the override on, English is used whatever the system language is.
			final Locale locale = new Locale("en");
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			// Takes the system language, not the app's current one, so an English override from an
			// earlier start is replaced.
			final Locale locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_falldetection);
		// Left slide for entering; onBackPressed plays the right pair for leaving.
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setLogo(R.drawable.icon_f);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.menu_fall);
		// The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fall_tb_ab, menu);
		mOptionsMenu = menu;
		MenuItem item = menu.findItem(R.id.tb_fall_alarm);
		// The tb_fall_alarm item's action layout must contain onoffbutton_1, or this lookup has
		// nothing to cast.
		fallAlarmSwitch = (Switch) item.getActionView().findViewById(R.id.onoffbutton_1);
		// The switch starts from the stored state, off when nothing is stored.
		fallDetectionEnabled = new AppPreferences(getBaseContext()).getBoolean("togglebtn_onoff_fall", false);
		// The state is set before the listener is attached, so restoring it does not count as a
		// user toggle.
		fallAlarmSwitch.setChecked(fallDetectionEnabled);
		fallAlarmSwitch.setOnCheckedChangeListener(new FallDetectionToggleListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is routed through onBackPressed so it gets the same exit animation.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must follow super.onBackPressed so the right slide replaces the default closing
		// animation.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the menu reloads the switch from the stored preference.
		invalidateOptionsMenu();
	}
}
