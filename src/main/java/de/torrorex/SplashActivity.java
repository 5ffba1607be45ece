/*
 * Splash screen that applies the chosen app language, shows the splash layout in portrait, and
 * sets the partner line and logo from the stored promo code. After two seconds it hands control to
 * DelayedTaskRunnable.
 */
package de.torrorex;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.mail.imap.x_2;

import app.solritro.dialogs.DelayedTaskRunnable;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class SplashActivity extends AppCompatActivity {	
	/**
	 * Read from AppPreferences under "promocode".
	 */
	public String promoCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		//################################## Set language and apply it into the context ###################################	
		AppPreferences appPreferences = new AppPreferences(getBaseContext());		
		// True forces English, while false follows the system language. This runs before
		// setContentView, so the splash strings use that language.
		boolean ovelang = appPreferences.getBoolean("pref_override_language", false);
		//###################################### override language? #############################################
	    if (ovelang) {
			Locale locale = x_2.n("en");
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());			
	    }
	    else {
			Locale locale = x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
	    }
	    //###############################################################################################
		setContentView(R.layout.splashscreen);
		// Set the screen orientation to portrait (default)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		
		// The empty default lets the equals checks below run without a null check when no code is
		// stored.
		promoCode = appPreferences.getString("promocode", "");
		// Each of two specific codes shows "License to:" with its own logo. Any other value,
		// including the empty default, clears the partner text and leaves the logo view as the
		// layout defines it.
		if (promoCode.equals("deutschebahn")) {	
			TextView partner = (TextView) this.findViewById(R.id.splashscreen_partner);
			partner.setText("License to:");
			ImageView logo = (ImageView) this.findViewById(R.id.splashscreen_logo_partner);
			logo.setImageResource(R.drawable.logo_deutschebahn);
		}
		else {
			if (promoCode.equals("dbfamily")) {
				TextView partner = (TextView) this.findViewById(R.id.splashscreen_partner);
				partner.setText("License to:");
				ImageView logo = (ImageView) this.findViewById(R.id.splashscreen_logo_partner);
				logo.setImageResource(R.drawable.logo_deutschebahn_family);
			}			
			else  {
				TextView partner = (TextView) this.findViewById(R.id.splashscreen_partner);
				partner.setText("");				
			}
		}
	    
		// Continue after two seconds
		new Handler().postDelayed(new DelayedTaskRunnable(this, 2), 2000); 	
		
	}
	
	/**
	 * Only calls super; nothing is refreshed on return to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();		
	}
	
}
