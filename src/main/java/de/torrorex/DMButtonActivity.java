/*
 * Applies the chosen display language, then builds a portrait screen with a toolbar and one large
 * button. The button's arming and alarm launch live in DMButtonTouchListener; this activity only
 * gives the button its starting look. Up and back both close the screen with slide animations that
 * mirror the entry animation.
 */
package de.torrorex;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

/**
 * Dead man button screen: holding the button arms it, releasing it opens the dead man alarm.
 */
public class DMButtonActivity extends AppCompatActivity {

	public Button button1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs before setContentView so the layout's strings load in the chosen language.
		if (new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)) {
			// The override forces English; otherwise the system locale's language is used, without
			// its country.
			final Locale locale = new Locale("en");
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			final Locale locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_dm);
		// The screen slides in from the left; onBackPressed uses the matching right-hand
		// animations on exit.
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setLogo(R.drawable.icon_d);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.menu_Deadmen);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The button starts green with its idle text.
		button1 = (Button) findViewById(R.id.button1);
		button1.setText(R.string.dm_button_text1);
		button1.setBackgroundColor(Color.GREEN);
		button1.setTextColor(Color.BLACK);
		// The listener is handed the button so it can change the button's text and colours.
		button1.setOnTouchListener(new DMButtonTouchListener(this, button1));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up is routed to onBackPressed so that both ways of leaving play the exit animation.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Placed after super.onBackPressed, which finishes the activity, so that it applies to the
		// closing transition.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
}
