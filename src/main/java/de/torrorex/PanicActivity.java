/*
 * Panic settings screen: it applies the language setting, shows a portrait toolbar screen whose
 * main button is handled by PanicClickListener, and puts an on/off switch into the toolbar menu.
 * The switch mirrors the Tray preference togglebtn_onoff and reports changes to
 * PanicToggleListener. On each resume the menu is rebuilt, and when Contacts.check returns true
 * the please_select_smsnumber toast is shown and togglebtn_onoff and the switch are forced off.
 * The left-side entry animation is paired with a right-side one on back and home.
 */
package de.torrorex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.solritro.dialogs.EmptyDialogClickListener;

import de.torrorex.helper.Contacts;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public class PanicActivity extends AppCompatActivity {

	/**
	 * onCreateDialog builds the info dialog only for this id and returns null for any other.
	 */
	public static final int DIALOG_INFO = 0;
   	public Menu mOptionsMenu;
   	/**
   	 * Looked up in onCreateOptionsMenu and null before that; onResume touches it inside a try that
   	 * catches NullPointerException.
   	 */
   	public Switch onOffSwitch;	
   	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// With pref_override_language set, the resources are forced to English; otherwise only the
		// language of the system locale is kept, so a system locale of de_AT becomes a plain de
		// locale and its country part is dropped.
		if (new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)) {
			final Locale locale =  new Locale("en");
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			final Locale systemlocale = Resources.getSystem().getConfiguration().locale;
			final Locale locale =  new Locale(systemlocale.getLanguage());
			final Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_panic);
        // Slide-in animation for entry; onBackPressed applies the trans_right pair on exit.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
	        
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setLogo(R.drawable.icon_p);
		
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_Panic);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		final LocationManager manager = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// Query the shared preferences
		PreferenceManager.getDefaultSharedPreferences(this);
        
		// A NullPointerException here is shown as a toast rather than ending onCreate, so the
		// start/stop button below still gets its listener.
		try { 
			Contacts.check(getBaseContext());
		} catch (NullPointerException e) {
			Toast.makeText(PanicActivity.this, "Error read PhoneNumber", Toast.LENGTH_LONG).show();
		}
        
        Button btnStart_Stop = (Button) findViewById(R.id.button1);
        btnStart_Stop.setOnClickListener(new PanicClickListener(this));
        
    }


	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DIALOG_INFO:
				final TextView messageView = new TextView(this);
				int pad = 15;
				messageView.setText(R.string.info);
				messageView.setPadding(pad, pad, pad, pad);
				messageView.setTextColor(Color.WHITE);
				messageView.setTextSize(14);
				Linkify.addLinks(messageView, Linkify.ALL);
				// If getPackageInfo throws NameNotFoundException, version keeps its initial value
				// and the title shows the app name alone; otherwise " v" plus versionName is
				// appended to it.
				String version = new String("");
				PackageManager pm = getPackageManager();
				try {
					version = " v"+pm.getPackageInfo(GPSBodyGuardActivity.class.getPackage().getName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
				}
				dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(getString(R.string.app_name) + version)
					.setView(messageView)
					.setPositiveButton(android.R.string.ok, new EmptyDialogClickListener(5))
					.create();
				break;
			default:
				dialog = null;
		}
		return dialog;
 	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	    	
        getMenuInflater().inflate(R.menu.menu_panic_tb_ab, menu);
        mOptionsMenu = menu;

        final MenuItem onOffMenuItem = menu.findItem(R.id.onoffbutton);    
        View onOffMenuActionView = onOffMenuItem.getActionView();
        onOffSwitch = (Switch) onOffMenuActionView.findViewById(R.id.onoffbutton_1);
    	
    	// The switch starts from the stored togglebtn_onoff value, false if never set; the
    	// listener is attached only after setChecked, so restoring that state does not fire
    	// PanicToggleListener.
    	boolean onOff = new AppPreferences(getBaseContext()).getBoolean("togglebtn_onoff", false);
    	onOffSwitch.setChecked(onOff);
    	onOffSwitch.setOnCheckedChangeListener(new PanicToggleListener(this));
        
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		switch (item.getItemId()) {		
			// The up arrow enabled in onCreate is routed through onBackPressed, so it leaves the
			// screen with the same exit animation as the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
		// Must follow super.onBackPressed so the transition applies to this activity closing.
		overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);	
	}


	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    }
    

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
    
 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	public void onActivityDestroy() {
		super.onDestroy();
	}


	@Override
	public void onResume() {
	    
	    // The activity has become visible (it is now "resumed").
	    super.onResume();
		
		PreferenceManager.getDefaultSharedPreferences(this);
		// Forces the options menu to be rebuilt, so onCreateOptionsMenu runs again and re-reads
		// togglebtn_onoff into the switch.
		invalidateOptionsMenu();
		supportInvalidateOptionsMenu(); 

		try { 
			Contacts.check(getBaseContext());
		} catch (NullPointerException e) {
		}
	
 		try {    
			net.grandcentrix.tray.core.Preferences<TrayItem, ContentProviderStorage> prefs = new AppPreferences(getBaseContext());
		    // When Contacts.check returns true, the preference is written false before the switch
		    // is touched, so the stored state is reset even if onOffSwitch is still null and
		    // setChecked throws into the catch below.
		    if(Contacts.check(getBaseContext())) {
		    	Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
		    	boolean onOff = false;
		    	prefs.put("togglebtn_onoff", onOff);
		    	onOffSwitch.setChecked(onOff);
		    }
	    } catch (NullPointerException e) {	    
	    }
	}	
	   
}
