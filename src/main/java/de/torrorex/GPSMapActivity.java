/*
 * Shows a map screen that draws a stored point as a red circle, with its radius in meters taken
 * from preferences, and sends location fixes to a MapLocationListener. onCreate sets the locale,
 * the portrait layout, the toolbar and the map fragment. Then, if fine or coarse location is
 * granted, it starts updates and binds the radius field and toggles to their stored values.
 * onMapReady draws the circle once the map arrives. Preference keys such as togglebtn_radius and
 * point_radius_key are the shared state: the menu switch, the toggles and the circle read them,
 * and setRadiusToggle writes the radius flag. Updates slow to one a minute in onPause and return
 * to every two seconds in onResume.
 */
package de.torrorex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import app.solritro.dialogs.ToggleCheckedListener;
import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;

/**
 * The ready map arrives through OnMapReadyCallback, because onCreate passes this activity to
 * getMapAsync.
 */
public class GPSMapActivity extends AppCompatActivity implements
		OnMapReadyCallback {

	public Canvas canvas;
	public GoogleMap googleMap;
	/**
	 * These are static, so every instance of the activity shares the values instead of holding its
	 * own.
	 */
	public static double lat, lng;
	public float lat_rad, long_rad;
	public int lati, lngi;

	public Menu mOptionsMenu;
	public Switch alarmSwitch;
	public EditText pointRadiusField;
	/**
	 * Static radius in meters, refreshed from point_radius_key (default 100) by onCreate and
	 * loadPointLocation.
	 */
	public static long point_radius;
	public ToggleButton followToggle, repeatToggle;
	public LocationManager locationManager;
	public MapLocationListener locationListener;
	/**
	 * onRequestPermissionsResult matches this code and ignores results that carry any other code.
	 */
	public static final int REQUEST_CODE_PERMISSIONS = 101;
	public boolean clear;

	public boolean isRouteDisplayed() {

		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed() has begun finishing, so this slide-out replaces
		// the default exit animation and pairs with the slide-in set in onCreate.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AbstractTrayPreference pref = new AppPreferences(
				getBaseContext());
		//get language from preferences
		Locale locale = null;
		// With the override set, the locale is built from "en", otherwise from the system
		// language. It is applied to this context's resources before setContentView, so the layout
		// inflates with that locale's strings.
		if (pref.getBoolean("pref_override_language", false)) {
			locale = com.sun.mail.imap.x_2.n("en");
		} else {
			locale = com.sun.mail.imap.x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
		}
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		// The orientation is locked before inflation, so the layout is only ever built in
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_mapradius);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map is delivered later to onMapReady, so nothing in onCreate may use googleMap yet.
		mapFragment.getMapAsync(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.icon_r);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.menu_Radius);    //Change title here ;)
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The returned Location is not kept, so here the call only refreshes the static
		// point_radius.
		loadPointLocation();
		locationListener = new MapLocationListener(GPSMapActivity.this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The Criteria comes from x_2.d with coarse accuracy; getBestProvider then picks only
		// among enabled providers.
		Criteria criteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);
		// Updates and widget binding run only when fine or coarse location is granted. With both
		// denied the branch is empty, so the field and toggles get no listeners.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Mashmallow Stuff
		} else {
			// minTime 2000 ms and minDistance 0 mean fixes arrive about every two seconds, even
			// when the device is not moving.
			locationManager.requestLocationUpdates(
					locationManager.getBestProvider(criteria, true), 2000, 0,
					locationListener);
			LocationManager manager = (LocationManager) getBaseContext()
					.getSystemService(Context.LOCATION_SERVICE);

			pointRadiusField = (EditText) findViewById(R.id.point_radius);
			followToggle = (ToggleButton) findViewById(R.id.toggle_follow);
			repeatToggle = (ToggleButton) findViewById(R.id.maprepeatalarm);

			final boolean st = pref.getBoolean(
					"togglebtn_radius", false);

			final boolean st_repeat = pref.getBoolean("togglebtn_repeat", false);
			repeatToggle.setChecked(st_repeat);


			// An absent key yields 100, shown in the field as the text "100".
			point_radius = pref.getLong("point_radius_key", 100);
			pointRadiusField.setText(String.valueOf(point_radius));

			final boolean st_follow = pref.getBoolean("togglebtn_follow", true);
			followToggle.setChecked(st_follow);

			final boolean pref_repeat = pref.getBoolean("togglebtn_repeat", false);
			repeatToggle.setChecked(pref_repeat);

			// Listeners are attached after setText and setChecked, so loading the stored values
			// does not fire them and write preferences back.
			pointRadiusField.addTextChangedListener(new GpsRadiusTextWatcher(GPSMapActivity.this));
			// The int argument tells the shared listener class the repeat toggle (0) from the
			// follow toggle (1).
			repeatToggle.setOnCheckedChangeListener(new ToggleCheckedListener(GPSMapActivity.this, 0));
			followToggle.setOnCheckedChangeListener(new ToggleCheckedListener(GPSMapActivity.this, 1));

			loadPointLocation();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_map_tb_ab, menu);
		mOptionsMenu = menu;

		// The switch sits in the action view of tb_map_alarm. It is looked up again each time the
		// menu is rebuilt, so it always shows the current togglebtn_radius.
		MenuItem toggleservice = menu.findItem(R.id.tb_map_alarm);
		View actionView = toggleservice.getActionView();
		alarmSwitch = (Switch) actionView.findViewById(R.id.onoffbutton_1);
		AbstractTrayPreference pref = new AppPreferences(getBaseContext());
		final boolean st = pref
				.getBoolean("togglebtn_radius", false);
		// The checked state is set before the listener is attached, so restoring it does not
		// trigger MapRadiusToggleListener.
		alarmSwitch.setChecked(st);
		alarmSwitch.setOnCheckedChangeListener(new MapRadiusToggleListener(GPSMapActivity.this, menu));
		return true;
	}

	/** Called when the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService(new Intent(getBaseContext(), LocationListener.class));
		stopService(new Intent(getBaseContext(), LocationManager.class));
		stopService(new Intent(getBaseContext(), LocationProvider.class));
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Mashmallow Stuff
		} else {
			// The listener is removed only when a location permission is held, the same condition
			// under which onCreate registered it.
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}

	}

	@Override
	public void onMapReady(GoogleMap googlemap) {

		this.googleMap = googlemap;
		this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Mashmallow Stuff
		} else {
			// Setting latitude and longitude of the centre
			googleMap.setMyLocationEnabled(true);
			// Clearing first removes shapes from earlier calls, so a repeated onMapReady does not
			// stack circles.
			googleMap.clear();
			AbstractTrayPreference pref = new AppPreferences(
					getBaseContext());
			/** Setting the latitude **/
			float custom = pref.getFloat("RADIUS_LATITUDE_KEY", 0);
			/** Setting the longitude **/
			float custom2 = pref.getFloat("RADIUS_LONGITUDE_KEY", 0);
			// The stored long is cast to int. For example, the default 100 gives a 100 m circle
			// centered on RADIUS_LATITUDE_KEY and RADIUS_LONGITUDE_KEY. Both of those default to
			// 0, so an unset center lies at 0,0.
			int radius = (int) pref.getLong("point_radius_key", 100);

			// Instantiating the class CircleOptions to draw a circle around the marker
			LatLng latLng = new LatLng(custom, custom2);
			// The fill 0x44FF0000 is ARGB red with alpha 0x44 (68 of 255, about 27% opaque), so
			// the map shows through. The 8 px outline is fully opaque red.
			CircleOptions circleOptions = new CircleOptions().center(latLng) //set center
					.radius(radius) //set radius in meters
					.fillColor(0x44FF0000)
					.strokeColor(Color.RED).strokeWidth(8);
			//sets the circle to the map
			boolean radiusbtn = getRadiusToggle();
			// The circle is added only when togglebtn_radius is true; otherwise only the
			// my-location layer appears.
			if (radiusbtn) {
				googleMap.addCircle(circleOptions);
			}
		}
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
	public void onPause() {
		super.onPause();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Mashmallow Stuff
		} else {
			// Remove update when we are paused
			locationManager.removeUpdates(locationListener);
			// The same listener is registered again at 60000 ms, so fixes keep arriving while
			// paused but at a lower rate. removeUpdates first drops the two-second registration.
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			// Send location update every 60 seconds
			long timeInterval = 60000;
			locationManager.requestLocationUpdates(
					locationManager.getBestProvider(criteria, true),
					timeInterval, 0, locationListener);
		}
	}

	/**
	 * Builds a Location tagged "POINT_LOCATION" from the POINT_LATITUDE_KEY and
	 * POINT_LONGITUDE_KEY floats, which are 0 when unset. As a side effect it refreshes the static
	 * point_radius.
	 */
	public final Location loadPointLocation() {
		AbstractTrayPreference pref = new AppPreferences(
				getBaseContext());
		Location result = new Location("POINT_LOCATION");
		float longitude = pref
				.getFloat("POINT_LONGITUDE_KEY" ,0);
		float latitude = pref
				.getFloat("POINT_LATITUDE_KEY" ,0);

		result.setLatitude(latitude);
		result.setLongitude(longitude);
		point_radius = pref.getLong("point_radius_key", 100);
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		loadPointLocation();

		// Invalidating the menu makes onCreateOptionsMenu run again, so alarmSwitch rereads the
		// radius flag after returning to this screen.
		invalidateOptionsMenu();
		supportInvalidateOptionsMenu();

		AbstractTrayPreference pref = new AppPreferences(getBaseContext());

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Mashmallow Stuff

		} else {

			pointRadiusField = (EditText) findViewById(R.id.point_radius);
			followToggle = (ToggleButton) findViewById(R.id.toggle_follow);
			repeatToggle = (ToggleButton) findViewById(R.id.maprepeatalarm);

			final boolean st = pref.getBoolean("togglebtn_radius", false);

			final boolean pr_repeat = pref.getBoolean("togglebtn_repeat", false);
			repeatToggle.setChecked(pr_repeat);

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			// Send location update every 2 seconds
			long timeInterval = 2000;
			// With enabledOnly true, getBestProvider returns null when no matching provider is
			// enabled, and then no registration is made. Registering the same listener replaces
			// the 60-second request made in onPause.
			String enabledProvider = locationManager.getBestProvider(criteria, true);
			if (enabledProvider != null) {
				locationManager.requestLocationUpdates(enabledProvider, timeInterval, 0,
						locationListener);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			boolean coarse_v = false;
			boolean fine_v = false;
			// grantResults[i] >= 0 treats PERMISSION_GRANTED (0) as granted and PERMISSION_DENIED
			// (-1) as refused.
			for (int i = 0; i < permissions.length; i++) {
				//permission was assigned
				if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					if (grantResults[i] >= 0) {
						coarse_v = true;
						Toast.makeText(getApplicationContext(), R.string.Permission_Location_FG_OK, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), R.string.Permission_Location_FG_CANCEL, Toast.LENGTH_LONG).show();
						// A coarse refusal ends the loop, so later entries such as background
						// location are never examined.
						break;
					}
				} else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
					// A background grant sets both flags and leads to the Start_FB toast. For
					// example, coarse granted and background denied leaves coarse_v true and
					// fine_v false, which gives Start_F.
					if (grantResults[i] >= 0) {
						coarse_v = true;
						fine_v = true;
						Toast.makeText(getApplicationContext(), R.string.Permission_Location_BG_OK, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), R.string.Permission_Location_BG_CANCEL, Toast.LENGTH_LONG).show();
					}

				}
			}
			if (coarse_v) {
				if (fine_v) {
					Toast.makeText(getApplicationContext(), R.string.Permission_Location_Start_FB, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.Permission_Location_Start_F, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Writes togglebtn_radius through the given activity's context, and onMapReady and
	 * onCreateOptionsMenu read that key with default false. Unboxing st throws
	 * NullPointerException if it is null.
	 */
	public static void setRadiusToggle(GPSMapActivity act, Boolean st) {
		AbstractTrayPreference pref = new AppPreferences(act.getBaseContext());
		pref.put("togglebtn_radius", st.booleanValue());
	}

	/**
	 * Reads from preferences on every call rather than caching, so it sees writes made by
	 * setRadiusToggle.
	 */
	public final Boolean getRadiusToggle() {
		AbstractTrayPreference pref = new AppPreferences(getBaseContext());
		final boolean st = pref
				.getBoolean("togglebtn_radius", false);
		return st;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch (itemId) {
			// The toolbar's up arrow goes through onBackPressed, so it gets the same slide-out
			// animation.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
