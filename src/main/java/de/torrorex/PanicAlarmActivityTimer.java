/*
 * Runs an alarm screen: it shows a map of the last known position, posts a notification, plays a
 * looping sound and vibrates, then starts a PanicTimer on the configured timeout. onCreate applies
 * the locale and finishes at once when Contacts.check returns true. Otherwise it seeds
 * lastLocation from stored preferences, registers for location updates, builds the UI and starts
 * the sound, vibration and timer. onMapReady reads lastLocation to place a marker, so lastLocation
 * must be set before the map callback arrives. onResume refreshes the stored location and asks for
 * the map again. onDestroy stops the timer, sound, vibration, notification, wake lock and location
 * updates, then starts GPSBodyGuardActivity.
 */
package de.torrorex;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a_2;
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
import com.sun.mail.imap.x_2;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public class PanicAlarmActivityTimer extends AppCompatActivity implements
		OnMapReadyCallback {

	/**
	 * Id used both to post the alarm notification in onCreate and to cancel it in onDestroy, so
	 * the two calls must keep using this same value.
	 */
	public static final int NOTIFICATION_TIMER = 26;
	public static String hour;
	public static String min;
	public static String sec;
	/**
	 * Holds the started PanicTimer so that onDestroy can cancel it.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Timeout in seconds, kept as the string read from preferences. onCreate replaces null, "" and
	 * "0" to "4" with "60", then parses it with Long.parseLong and multiplies by 1000.
	 */
	public String alarmtime;
	/**
	 * Loaded from stored preferences in onCreate and onResume. onMapReady reads it for the marker
	 * and the camera position.
	 */
	public Location lastLocation;
	public LocationManager locationManager;
	public MediaPlayer mediaPlayer;
	public GoogleMap map;
	public String provider;

	/**
	 * Receives updates from requestLocationUpdates. It is also fed the cached last fix directly,
	 * and its updates are removed in onDestroy.
	 */
	public PanicTimerLocationListener locationListener;

	/**
	 * Set to TRUE only as the last step of onMapReady.
	 */
	public Boolean mapReady = Boolean.FALSE;

	public PanicAlarmActivityTimer() {
		super();
	}

	/**
	 * Writes through the content-provider backed tray preferences rather than the default
	 * SharedPreferences. Callers narrow the double coordinates to float, so only about seven
	 * significant digits are stored.
	 */
	public final void savePointToPreferences(float lat, float lon) {
		// (1) Get the Preference
		Preferences<TrayItem, ContentProviderStorage> prefs = new AppPreferences(getBaseContext());

		// (2) Write the value
		prefs.put("POINT_LATITUDE_KEY", lat);
		prefs.put("POINT_LONGITUDE_KEY", lon);
	}

	/**
	 * Fallback used when LocationManager has no cached fix: it asks the fused location client for
	 * its last location. It does nothing when neither fine nor coarse permission is granted.
	 */
	public final void requestLastLocation()
	{
		FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Because the listener is registered with this activity as scope, it is dropped once the
		// activity stops.
		client.getLastLocation().addOnSuccessListener(this, new b_2(this, 13));
	}

	/**
	 * Creates the "default" channel that the builder in onCreate posts to. On API 26 and above a
	 * notification without a registered channel is not shown. Creating a channel that already
	 * exists does not duplicate it.
	 */
	public void initChannels(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = new NotificationChannel("default",
				"GPS BodyGuard",
				NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription("Channel description");
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * The wake-screen preference defaults to true. While it is set, the window shows over the lock
	 * screen, dismisses the keyguard, turns the screen on and keeps it on.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		boolean value = sharedPref.getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true);
		if (value) {
			Window wind;
			wind = this.getWindow();
			wind.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			wind.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
			wind.addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);

			wind.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * super is never called, so the back key does nothing while this screen is up.
	 */
	@Override
	public void onBackPressed() {

		// This is the code for ignoring back button and preventing the App
		// from shutting down.

		// Disable Back button until Acknowledge button is pressed.

		// Return NOTHING

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Preferences<TrayItem, ContentProviderStorage> sharedPref = new AppPreferences(getBaseContext());
		// The override flag comes from the tray preferences, while the other settings here come
		// from the default SharedPreferences.
		boolean overrideLanguage = sharedPref.getBoolean("pref_override_language", false);

		// Both branches build a fresh Configuration that holds only the chosen locale and apply it
		// to the base context resources. This has to happen before setContentView so the layout
		// picks up the localized strings.
		if(overrideLanguage)
		{
			Locale locale = x_2.n("en");
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		else
		{
			Locale locale = x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		// When the check is true, the user gets a toast and the activity finishes. The return
		// stops the rest of the setup from running on a finishing activity.
		if(Contacts.check(getBaseContext()))
		{
			Toast.makeText(getApplicationContext(),R.string.please_select_smsnumber,Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.v("VoiceAlarmActivity: onCreate()");

		// Initialize the last Location if possible
		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());

		Criteria criteria;

		criteria = x_2.d(Criteria.ACCURACY_COARSE);

		this.locationListener = new PanicTimerLocationListener(PanicAlarmActivityTimer.this);

		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// With enabledOnly false this may name a disabled provider. It is used only to read that
		// provider's cached fix.
		this.provider = this.locationManager.getBestProvider(criteria, false);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// A cached fix is passed through the listener as if it were a fresh update and is also
		// stored. Without a cached fix, the fused client is asked instead.
		Location light_location = this.locationManager
				.getLastKnownLocation(this.provider);
		if (light_location != null) {
			this.locationListener.onLocationChanged(light_location);
			savePointToPreferences((float) light_location.getLatitude(),(float) light_location.getLongitude());
		}
		else
		{
			requestLastLocation();
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Updates come from the best enabled provider
		String enabledProvider = this.locationManager.getBestProvider(criteria, true);
		if (enabledProvider != null) {
			// Updates arrive no more than once per 1000 ms and only after at least 5 m of
			// movement.
			this.locationManager.requestLocationUpdates(enabledProvider, 1000L, 5.0f, this.locationListener);
		}

		// Acquired here and again in onResume, and released in onDestroy.
		ManageWakeLock.acquire(getBaseContext());
		setContentView(R.layout.panic_alert_timer);
		initChannels(getBaseContext());
		// The same view is handed to PanicTimer below.
		TextView textView2 = (TextView) findViewById(R.id.TextView02);
		textView2.setText("TEST");
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map arrives asynchronously in onMapReady, which reads lastLocation.
		mapFragment.getMapAsync(this);


		// Initialize the Timer length from the preferences:
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		this.alarmtime = preferences.getString(getString(R.string.pref_timeout),null);

		// The equals calls are made on literals, so a null alarmtime gives false rather than
		// throwing; null itself is caught by the first test. For example, a stored "4" becomes 60
		// seconds, while "30" stays 30 and gives 30000 ms.
		if(this.alarmtime == null |
				"1".equals(this.alarmtime) |
				"2".equals(this.alarmtime) |
				"3".equals(this.alarmtime) |
				"4".equals(this.alarmtime) |
				"".equals(this.alarmtime) |
				"0".equals(this.alarmtime))
		{
			this.alarmtime = "60";
		}

		Uri notificationSoundURI = null;
		String defaultAlarmsound = Settings.System.DEFAULT_RINGTONE_URI.toString();

		// Without a stored choice, the device's default ringtone URI is used.
		String soundsource = preferences.getString(getBaseContext().getString(R.string.pref_alarmsound), defaultAlarmsound);

		notificationSoundURI = Uri.parse(soundsource);

		Intent notificationIntent = new Intent(getBaseContext(), PanicAlarmActivityTimer.class);

		// Tapping the notification reopens this activity. FLAG_IMMUTABLE is required for
		// PendingIntents on API 31 and above.
		PendingIntent notificationPendingIntent = PendingIntent
				.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		// NOTIFICATION

		long[] pattern = {100, 100, 200, 100, 200, 100, 200, 500, 200, 500,
				200, 500, 200, 100, 200, 100, 200, 100, 1000};


		// Posts to the "default" channel created by initChannels. The notification is neither
		// auto-cancelled nor ongoing, so onDestroy removes it explicitly by id.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(),"default");
		builder.setAutoCancel(false)
				.setWhen(java.lang.System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon_p)
				.setTicker(
						getBaseContext().getText(
								R.string.timer_panic_complete))
				.setContentTitle(
						getBaseContext().getString(R.string.timer_panic_complete))
				.setContentText(
						getBaseContext().getString(R.string.timer_panic_complete))
				.setLights(Color.RED, 500, 500)
				.setContentIntent(notificationPendingIntent).setOngoing(false)
				.setContentInfo("");

		NotificationManager nm = (NotificationManager) getBaseContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_TIMER, builder.build());
		// END NOTIFICATION

		// PLAY ALARMSOUND
		// With vibration enabled the sound plays as an alarm, otherwise
		// on the ring stream unless that stream is muted.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		boolean alarmsound = sharedPreferences.getBoolean(
				getBaseContext().getString(R.string.pref_vibrate), false);
		try {
			this.mediaPlayer = new MediaPlayer();

			this.mediaPlayer.setDataSource(this, notificationSoundURI);

			AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Transient focus is requested on the alarm stream before either branch runs.
			int result = audioMgr.requestAudioFocus(null, AudioManager.STREAM_ALARM,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if (alarmsound)
			{
				// Playback starts only when the focus result equals AUDIOFOCUS_GAIN. Otherwise the
				// player stays unprepared and silent.
				if (result == AudioManager.AUDIOFOCUS_GAIN)
				{
					AudioAttributes audioAttr = new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_ALARM)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build();

					// Audio attributes must be set before prepare for them to take effect.
					mediaPlayer.setAudioAttributes(audioAttr);
					this.mediaPlayer.setLooping(true);

					mediaPlayer.prepare();

					this.mediaPlayer.setVolume(1.0f, 1.0f);

					this.mediaPlayer.start();
				}
			}
			else
			{
				// If the ring volume is zero, no sound plays in this branch.
				if (audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0)
				{
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					this.mediaPlayer.setLooping(true);

					mediaPlayer.prepare();

					this.mediaPlayer.setVolume(1.0f, 1.0f);

					this.mediaPlayer.start();
				}
			}
		} catch (Exception e) {
		}


		// Vibration and the timer still start when the sound setup above threw.
		Vibrator vib = (Vibrator) getBaseContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// Repeat index 0 loops the whole pattern until vib.cancel in onDestroy. The first value is
		// a 100 ms delay, then on and off times alternate, so one cycle lasts 4800 ms.
		vib.vibrate(pattern, 0);

		// Converts seconds to milliseconds, so the default "60" gives 60000 ms.
		this.countDownTimer = new PanicTimer(this,
				Long.parseLong(this.alarmtime) * 1000L, textView2).start();
		Button ok = (Button) findViewById(R.id.okbutton);
		ok.setOnClickListener(new a_2(this, 26));

	}

	@Override
	public void onDestroy() {

		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}

		ManageWakeLock.release();
		ManageKeyguard.reenableKeyguard();

		// The player can exist without playing when neither sound branch started it. It is stopped
		// only while playing, but released in every case.
		if (this.mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying()) {
				this.mediaPlayer.stop();
			}
			this.mediaPlayer.release();
		}
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);

		NotificationManager nm = (NotificationManager) getBaseContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_TIMER);

		Vibrator vib = (Vibrator) getBaseContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		vib.cancel();

		// Stop the GPS listener Service
		Intent i = new Intent(getBaseContext(), LocationListener.class);
		stopService(i);

		// Stop the Location Manager
		Intent i2 = new Intent(getBaseContext(), LocationManager.class);
		stopService(i2);

		// Stop the Location Provider
		Intent i3 = new Intent(getBaseContext(), LocationProvider.class);
		stopService(i3);

		// Without either location permission, teardown ends here, before removing updates and
		// before starting the main activity.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			super.onDestroy();
			return;
		}
		// Removing the listener stops location callbacks from reaching the destroyed activity.
		if (this.locationManager != null) this.locationManager.removeUpdates(this.locationListener);
		this.locationManager = null;

		// LaunchMain:
		Intent intent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
		// If GPSBodyGuardActivity is already in the task, CLEAR_TOP removes the activities above
		// it instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		PanicAlarmActivityTimer.this.map = map;

		PanicAlarmActivityTimer.this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		PanicAlarmActivityTimer.this.map.getUiSettings().setZoomControlsEnabled(
				true);

		PanicAlarmActivityTimer.this.map.setMyLocationEnabled(true);

		// onCreate and onResume can both request the map, so this callback may run more than once.
		// Clearing first leaves a single marker each time.
		map.clear();

		// Shows four decimals in the marker title, so 52.52000659 becomes "52.5200".
		NumberFormat nf = new DecimalFormat("#0.0000");
		String latitude = nf.format(this.lastLocation.getLatitude());
		String longitude = nf.format(this.lastLocation.getLongitude());

		// Add a Marker with the coordinates to the Map
		x_2.p(R.drawable.icon, x_2.e("Lat.: ",latitude," | Long: ", longitude,new MarkerOptions().position(new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()))), map);

		// Zoom the Map to the given Point
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				this.lastLocation.getLatitude(), this.lastLocation
						.getLongitude()), 17.0f));

		this.mapReady = Boolean.TRUE;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Runs after onCreate too, so on first start the stored location is read twice and the map is
	 * requested twice.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ManageWakeLock.acquire(getBaseContext());

		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());

		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);

		// Depends on the locationManager assigned in onCreate.
		this.provider = this.locationManager.getBestProvider(criteria, false);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location light_location = this.locationManager
				.getLastKnownLocation(this.provider);
		if (light_location != null)
		{
			this.locationListener.onLocationChanged(light_location);
			savePointToPreferences((float) light_location.getLatitude(),(float) light_location.getLongitude());
		}
		else
		{
			requestLastLocation();
		}

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// Requesting the map again makes onMapReady redraw the marker from the refreshed
		// lastLocation.
		mapFragment.getMapAsync(this);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

}
