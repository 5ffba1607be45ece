/*
 * Shows a full-screen alarm with a map of a stored position, a countdown, a notification, a
 * ringtone and vibration. onCreate sets the locale and reads incomingNumber from the extras. It
 * loads MapLocation through LocationCoordinates and seeds CallSMSLocationListener from the chosen
 * provider's cached fix, or from the fused provider if there is none. Each fix is saved as a float
 * pair by savePoint, and the listener is subscribed to updates. onMapReady draws the marker and
 * sets MapReady, which the OK button needs before it will finish the activity. onDestroy undoes
 * the sound, vibration, notification and wake lock; only with location permission does it also
 * remove updates and reopen GPSBodyGuardActivity.
 */
package de.torrorex;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.sun.mail.imap.x_2;

import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class CallSMSAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {

	public MediaPlayer audioPlayer;
	public GoogleMap map;
	public String bestProvider;
	public CountDownTimer cdt;
	/**
	 * Fixed id, so onDestroy cancels the same notification that onCreate posted.
	 */
	public static final int NOTIFICATION_PANIC = 33;
	/**
	 * Boxed flag that only onMapReady sets true; until then the OK button ignores taps.
	 */
	public Boolean MapReady = false;
	/**
	 * Position drawn by onMapReady; onCreate and onResume reload it from LocationCoordinates, and
	 * onMapReady reads it without a null check.
	 */
	public Location MapLocation;
	/**
	 * Timeout preference text; null, empty, and "0" through "4" are replaced by "60".
	 */
	public String alarmtime;
	public CallSMSLocationListener locationListener;
	public LocationManager locationManager;
	public static String hour;
	public static String min;
	public static String sec;
	/**
	 * Taken from the launching intent's extras; stays null when there are none.
	 */
	public String incomingNumber;

	/**
	 * Stores a fix in the tray store under two keys; the cast from double to float keeps only
	 * about seven significant digits of each coordinate.
	 */
	public final void savePoint(float Latitude, float Longitude) {
		AppPreferences setpref = new AppPreferences(getBaseContext());
		setpref.put("POINT_LATITUDE_KEY", Latitude);
		setpref.put("POINT_LONGITUDE_KEY", Longitude);

	}

	/**
	 * Asynchronous fallback used when the cached lookup finds nothing. Without either location
	 * permission it returns at once; otherwise only a non-null fused result reaches the listener
	 * and is saved, and a null result changes nothing.
	 */
	public final void requestLastLocation() {
		FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Task<Location> locationTask = fusedLocationClient.getLastLocation();
		// use the last known location of the fused provider
		locationTask.addOnSuccessListener(this, location -> {
			if (location != null) {
				// Relies on locationListener, which onCreate assigns before any call can reach
				// here.
				locationListener.onLocationChanged(location);
				savePoint((float)location.getLatitude(), (float)location.getLongitude());
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// set flags for starting activity on lockscreen, if
		// preference is true
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		if (prefs.getBoolean(
				getBaseContext().getString(R.string.pref_wakescreen), true)) {
			// These flags let the alarm appear over the lock screen, turn the display on and keep
			// it on; the wake-screen preference counts as true when unset.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppPreferences prefs = new AppPreferences(getBaseContext());
		// check language override switch
		if (prefs.getBoolean("pref_override_language", false)) {
			// apply manually set language
			Locale locale = x_2.n("en");
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

		} else {
			// apply default system language
			Locale locale = x_2.n(
					Resources.getSystem().getConfiguration().locale.getLanguage());
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			incomingNumber = extras.getString("incomingNumber");

		}
	 
		// Configuration.ORIENTATION_PORTRAIT is 1, the same value as
		// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen locks to portrait.
		setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
		MapLocation = LocationCoordinates.retrievelocationFromPreferences(
				getBaseContext());
		CallSMSLocationListener batterylocationlistener = new CallSMSLocationListener(this);
		locationListener = batterylocationlistener;

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// getting GPS status
		Criteria criteria  = x_2.d(Criteria.ACCURACY_COARSE);

		// Name of the best provider
		bestProvider = locationManager.getBestProvider(criteria, false);
		// getting Location
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Without either location permission onCreate stops here, before the layout,
			// notification, sound, vibration and countdown are set up.
			return;
		}
		// bestProvider was chosen with enabledOnly false, so it can name a disabled provider; a
		// null cached fix falls back to requestLastLocation.
		Location location = locationManager.getLastKnownLocation(bestProvider);
		if (location != null) {
			// Initialize the location fields
			batterylocationlistener.onLocationChanged(location);
			savePoint((float)location.getLatitude(), (float)location.getLongitude());
		} else {

			requestLastLocation();
		}
		// Register the listener with the Location Manager to receive location updates
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		// Unlike the cached lookup, updates use a provider that is enabled now; when none matches,
		// no listener is registered. Updates come at most every 1000 ms and only after a 5 m move.
		String enabledProvider = locationManager.getBestProvider(criteria, true);
		if (enabledProvider != null) {
			locationManager.requestLocationUpdates(enabledProvider, 1000, 5, batterylocationlistener);
		}

		// Released in onDestroy; onResume acquires it again.
		ManageWakeLock.acquire(getBaseContext());
		setContentView(R.layout.callsms_panic_alert);
		TextView mTextView = findViewById(R.id.TextView02);
		// Starting text for the countdown; this view is passed to CallSMSCountdownTimer below.
		mTextView.setText("10");
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady runs later on the main thread and needs MapLocation set by then.
		mapFragment.getMapAsync(this);
		SharedPreferences prefs_alarmtime = PreferenceManager.getDefaultSharedPreferences(this);
		alarmtime = prefs_alarmtime.getString(getString(R.string.pref_timeout), null);
		// The non-short-circuit | runs every test, which is harmless because equals on a literal
		// accepts null. Example: "3" or "" becomes "60", while "120" is kept.
		if (alarmtime == null | "1".equals(alarmtime) | "2".equals(alarmtime) | "3".equals(alarmtime) | "4".equals(alarmtime) | "".equals(alarmtime) | "0".equals(alarmtime)) {
			alarmtime = "60";
		}
		String def_alarm = Settings.System.DEFAULT_RINGTONE_URI.toString();
		// Uses the system default ringtone URI when no alarm sound is stored.
		String alarm_string = prefs_alarmtime.getString(getBaseContext().getString(R.string.pref_alarmsound), def_alarm);
		Uri alarm = Uri.parse(alarm_string);
		Intent alarmintent = new Intent(getBaseContext(), CallSMSAlarmActivity.class);
		PendingIntent pendIntent = PendingIntent.getActivity(getBaseContext(), 0, alarmintent, PendingIntent.FLAG_IMMUTABLE);
		// Durations in milliseconds: a starting delay, then alternating on and off periods.
		long[] pattern = {100, 100, 200, 100, 200, 100, 200, 500, 200, 500, 200, 500, 200, 100, 200, 100, 200, 100, 1000};

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext());
		// Not auto-cancelled, so tapping only reopens this activity through pendIntent; onDestroy
		// removes it by NOTIFICATION_PANIC.
		mBuilder
				.setAutoCancel(false)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon_p)
				.setTicker(getBaseContext().getText(R.string.timer_callsms_complete))
				.setContentTitle(getBaseContext().getString(R.string.timer_callsms_complete))
				.setContentText(getBaseContext().getString(R.string.timer_callsms_complete))
				.setContentIntent(pendIntent)
				.setOngoing(false)
				.setContentInfo("");
		NotificationManager mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// save the notification id, in case you want to update or delete it
		mNotificationManager.notify(NOTIFICATION_PANIC, mBuilder.build());

		Boolean vibrate = prefs_alarmtime.getBoolean(getBaseContext().getString(R.string.pref_vibrate), false);
		try {
			audioPlayer = new MediaPlayer();
			audioPlayer.setDataSource(this, alarm);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Requests transient focus on the alarm stream; the result decides playback only in
			// the vibrate branch.
			int res = audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			// Vibrate off: the sound loops on the ring stream only if ring volume is above zero,
			// whatever the focus result. Vibrate on: it loops with alarm usage only if focus was
			// granted.
			if (!vibrate) {
				if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
					audioPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					audioPlayer.setLooping(true);
					// prepare is synchronous and must finish before start.
					audioPlayer.prepare();
					audioPlayer.setVolume(1.0f, 1.0f);
					audioPlayer.start();
				}
			} else {
				if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					audioPlayer.setAudioAttributes(
							new AudioAttributes.Builder()
									.setUsage(AudioAttributes.USAGE_ALARM)
									.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
									.build());
					audioPlayer.setLooping(true);
					audioPlayer.prepare();
					audioPlayer.setVolume(1.0f, 1.0f);
					audioPlayer.start();
				}
			}
		} catch (Exception ignored) {

		}
		// Any exception from the player setup above is swallowed, so vibration still starts. It
		// runs whatever the vibrate preference says; that preference only picks the audio path.
		Vibrator v = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 0 loops the whole pattern from its first entry until v.cancel() in
		// onDestroy.
		v.vibrate(pattern, 0);

		cdt = new CallSMSCountdownTimer(this, mTextView).start();
		Button btn = findViewById(R.id.okbutton);
		btn.setOnClickListener(v1 -> {
			// Before the map is ready, a tap does nothing; with back swallowed as well, neither
			// key closes the alarm early.
			if (MapReady) {
				finish();
			}
		});

	}

	@Override
	public void onDestroy() {
		// Null when onCreate returned early for lack of location permission.
		if (cdt != null) {
			cdt.cancel();
		}
		ManageWakeLock.release();
		ManageKeyguard.reenableKeyguard();
		// Null when onCreate stopped before creating the player.
		if (audioPlayer != null) {
			if (audioPlayer.isPlaying()) {
				audioPlayer.stop();
			}
			audioPlayer.release();
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.abandonAudioFocus(null);
		NotificationManager mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
	    mNotificationManager.cancel(NOTIFICATION_PANIC);
		Vibrator v = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
		stopService(new Intent(getBaseContext(), LocationListener.class));
		stopService(new Intent(getBaseContext(), LocationManager.class));
		stopService(new Intent(getBaseContext(), LocationProvider.class));
		// Remove the listener you previously added
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			super.onDestroy();
			return;
		}
		// Nulled after removal; a later onResume on this instance would need it set again.
		locationManager.removeUpdates(locationListener);
		locationManager = null;
		Intent notifyIntent =
				new Intent(getBaseContext(), GPSBodyGuardActivity.class);
		// CLEAR_TOP returns to an existing GPSBodyGuardActivity in the task by finishing the
		// activities above it.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(notifyIntent);
		super.onDestroy();
	}

	/**
	 * The empty body swallows the back key, so the alarm closes through the OK button.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Requested from both onCreate and onResume; each call clears the map and redraws the stored
	 * point.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setZoomControlsEnabled(true);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		map.setMyLocationEnabled(true);

		//Clear Map from any Markers first
		map.clear();
		// "#0.0000" prints four decimals; for example, 52.520008 becomes "52.5200".
		NumberFormat formatter = new DecimalFormat("#0.0000");
		String sLatitude = formatter.format(MapLocation.getLatitude());
		String sLongitude = formatter.format(MapLocation.getLongitude());
		MarkerOptions markerOptions = x_2.e("Lat.: ", sLatitude, " | Long: ", sLongitude,
				new MarkerOptions().position(
						new LatLng(MapLocation.getLatitude(), MapLocation.getLongitude())));
		x_2.p(R.drawable.icon, markerOptions, map);
		// Moves the camera to the marker's point at zoom level 17.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MapLocation.getLatitude(), MapLocation.getLongitude()), 17.0f));
		// Set last, so OK works only after the marker and camera calls; the permission return
		// above leaves it false.
		MapReady = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each resume takes the wake lock again and repeats the cached-fix lookup with
		// locationManager, which onCreate assigns before any early return.
		super.onResume();
		ManageWakeLock.acquire(getBaseContext());
		MapLocation = LocationCoordinates.retrievelocationFromPreferences(
				getBaseContext());

		// getting last GPS status
		Criteria criteria  = x_2.d(Criteria.ACCURACY_COARSE);

		// Name of the best provider
		bestProvider = locationManager.getBestProvider(criteria, false);
		// getting Location
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location location = locationManager.getLastKnownLocation(bestProvider);
		if (location != null) {
			// Initialize the location fields
			locationListener.onLocationChanged(location);
			savePoint((float)location.getLatitude(), (float)location.getLongitude());
		}else{

			requestLastLocation();
		}
		// Requesting the map again makes onMapReady redraw with the MapLocation just reloaded.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	}

}
