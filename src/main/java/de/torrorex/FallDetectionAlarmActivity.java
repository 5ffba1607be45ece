/*
 * Runs the fall alarm from onCreate in one pass: it picks the language and leaves at once with a
 * toast when Contacts.check returns true. Otherwise it gathers a location, holds the wake lock,
 * shows the layout and map, and posts the notification. It then starts looping sound and
 * vibration, and finally starts FallAlarmTimer with the stored timeout. Location fixes go through
 * FallAlarmLocationListener into the saved preference point, which onResume rereads so that
 * onMapReady can redraw the marker. onDestroy releases the timer, wake lock, keyguard, player,
 * audio focus, notification, vibration and location updates, and then relaunches
 * GPSBodyGuardActivity.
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
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.mail.imap.x_2;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.databinding.FallAlertBinding;
import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

/**
 * Fall alarm: shown over the lock screen with sound, vibration, notification 22 and the map; when
 * the countdown ends the fall message is sent, OK aborts it.
 */
public class FallDetectionAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {

	/**
	 * One id is used both to post the alert in onCreate and to cancel it in onDestroy.
	 */
	public static final int NOTIFICATION_ALERT = 22;
	public static String hour;
	/**
	 * Stays null when onCreate returns early, which is why onDestroy checks it.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Timeout in whole seconds, kept as the string read from preferences.
	 */
	public String alarmtime;
	/**
	 * Point read back from preferences; onMapReady draws a marker only when it is non-null.
	 */
	public Location lastLocation;
	public LocationManager locationManager;
	public MediaPlayer mediaPlayer;
	public GoogleMap googleMap;
	/**
	 * Chosen with enabledOnly false, so it may name a disabled provider whose last fix is old.
	 */
	public String provider;

	/**
	 * One instance takes both the cached fix and live updates, and the same instance must be
	 * passed to removeUpdates.
	 */
	public FallAlarmLocationListener locationListener;

	public Boolean mapReady = Boolean.FALSE;

	/**
	 * Both coordinates are stored as floats under the keys LocationCoordinates reads.
	 */
	public final void savePointToPreferences(float lat, float lon) {
		// Casting to float keeps about 4e-6 degrees of precision near latitude 52, finer than the
		// four decimals the marker shows.
		AppPreferences prefs = new AppPreferences(getBaseContext());
		prefs.put("POINT_LATITUDE_KEY", lat);
		prefs.put("POINT_LONGITUDE_KEY", lon);
	}

	/**
	 * Stores the listener's fixes like the fused client's last location.
	 */
	public final void savePointToPreferencesTTS(float lat, float lon) {
		savePointToPreferences(lat, lon);
	}

	public final boolean hasLocationPermission() {
		// Either fine or coarse permission is enough for every guarded location call in this
		// class.
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Reads a cached fix, or asks the fused client for its last location.
	 */
	public final void updateLocation() {
		// Without permission, the stored point stays as it was.
		if (!hasLocationPermission()) {
			return;
		}
		Location light_location = this.locationManager.getLastKnownLocation(this.provider);
		if (light_location != null) {
			// A cached fix is fed to the listener as if it were a live update, then saved.
			this.locationListener.onLocationChanged(light_location);
			savePointToPreferences((float) light_location.getLatitude(), (float) light_location.getLongitude());
		} else {
			// With no cached fix, the fused client's last location is delivered asynchronously,
			// and addOnSuccessListener(this, ...) scopes the callback to this activity.
			LocationServices.getFusedLocationProviderClient(this).getLastLocation()
					.addOnSuccessListener(this, new b_2(this, 8));
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Shows the alarm over the lock screen and keeps the display lit, unless switched off.
		if (sharedPref.getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true)) {
			Window wind = this.getWindow();
			wind.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			wind.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
			wind.addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);
			wind.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Back is ignored, so the alarm can only be left through the OK button.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same language rule as the fall detection screen: English when the override is set,
		// otherwise the system language.
		String language = new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)
				? "en" : Resources.getSystem().getConfiguration().locale.getLanguage();
		Locale locale = x_2.n(language);
		Configuration config = new Configuration();
		config.locale = locale;
		// Must run before the layout is inflated below so its strings use the chosen language.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		// Returns before any wake lock, sound, vibration or timer exists, yet onDestroy still runs
		// and relaunches the main screen.
		if (Contacts.check(getBaseContext())) {
			Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.v("FallDetectionAlarmActivity: onCreate()");

		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
		// The listener, manager and provider must all exist before updateLocation uses them.
		this.locationListener = new FallAlarmLocationListener(this);
		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		this.provider = this.locationManager.getBestProvider(criteria, false);

		updateLocation();
		if (hasLocationPermission()) {
			// Updates at most every second and after 5 m of movement.
			String enabledProvider = this.locationManager.getBestProvider(criteria, true);
			// Null when no matching provider is enabled, and then no live updates are requested.
			if (enabledProvider != null) {
				this.locationManager.requestLocationUpdates(enabledProvider, 1000L, 5.0f, this.locationListener);
			}
		}

		// Paired with ManageWakeLock.release in onDestroy.
		ManageWakeLock.acquire(getBaseContext());
		FallAlertBinding binding = FallAlertBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		TextView textView2 = binding.TextView02;
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady fires later, after the layout holding the map fragment is set.
		mapFragment.getMapAsync(this);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.alarmtime = preferences.getString(getString(R.string.pref_timeout), null);
		// A stored timeout that is missing, empty or one of "0" to "4" falls back to 60 seconds.
		if (this.alarmtime == null || "".equals(this.alarmtime) || "0".equals(this.alarmtime)
				|| "1".equals(this.alarmtime) || "2".equals(this.alarmtime)
				|| "3".equals(this.alarmtime) || "4".equals(this.alarmtime)) {
			// For example "3" becomes "60" and runs 60000 ms, while "5" is kept and runs 5000 ms.
			this.alarmtime = "60";
		}

		// NOTIFICATION 22: the channel "default" must exist before the builder posts to it.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH));
		// Tapping the alert reopens this activity.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getBaseContext(), FallDetectionAlarmActivity.class), PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "default");
		// Not ongoing and not auto-cancelled, so the user may swipe it away but a tap leaves it;
		// onDestroy removes it either way.
		builder.setAutoCancel(false)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon_f)
				.setTicker(getText(R.string.timer_fall_complete))
				.setContentTitle(getString(R.string.timer_fall_complete))
				.setContentText(getString(R.string.timer_fall_complete))
				.setLights(Color.RED, 500, 500)
				.setContentIntent(notificationPendingIntent).setOngoing(false);
		nm.notify(NOTIFICATION_ALERT, builder.build());

		// PLAY ALARMSOUND: as an alarm with vibration enabled, else on the ring stream unless muted.
		String defaultAlarmsound = Settings.System.DEFAULT_RINGTONE_URI.toString();
		// Falls back to the default ringtone when no sound is stored.
		Uri notificationSoundURI = Uri.parse(preferences.getString(getString(R.string.pref_alarmsound), defaultAlarmsound));
		// The branch flag is read from pref_vibrate, off by default.
		boolean alarmsound = preferences.getBoolean(getString(R.string.pref_vibrate), false);
		this.mediaPlayer = new MediaPlayer();
		try {
			this.mediaPlayer.setDataSource(this, notificationSoundURI);
			AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int result = audioMgr.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if (alarmsound) {
				// If focus is refused, the alarm path stays silent, whereas the ring path below
				// plays whatever the focus result is.
				if (result == AudioManager.AUDIOFOCUS_GAIN) {
					mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_ALARM)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build());
					this.mediaPlayer.setLooping(true);
					// The audio attributes must be set before prepare, which runs synchronously
					// here.
					mediaPlayer.prepare();
					this.mediaPlayer.setVolume(1.0f, 1.0f);
					this.mediaPlayer.start();
				}
			} else if (audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				this.mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				this.mediaPlayer.setVolume(1.0f, 1.0f);
				this.mediaPlayer.start();
			}
		} catch (Exception e) {
			// A bad URI or failed prepare only loses the sound, because vibration and the
			// countdown still start.
			Log.v("FallDetectionAlarmActivity: alarm sound could not be played: " + e);
		}

		// Even positions are pauses and odd positions are vibration lengths in ms, so one cycle
		// lasts 4800 ms.
		long[] pattern = {100, 100, 200, 100, 200, 100, 200, 500, 200, 500,
				200, 500, 200, 100, 200, 100, 200, 100, 1000};
		Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 0 loops the pattern until the timer or onDestroy cancels it.
		vibrator.vibrate(pattern, 0);

		// alarmtime is a whole number of seconds.
		this.countDownTimer = new FallAlarmTimer(this, Long.parseLong(this.alarmtime) * 1000L, textView2).start();
		Button ok = binding.okbutton;
		// OK aborts: the countdown stops, so nothing is sent.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first stops the timer from firing while the activity tears down;
				// onDestroy cancels it again harmlessly.
				countDownTimer.cancel();
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Null when onCreate left early because of the contact check.
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		ManageWakeLock.release();
		ManageKeyguard.reenableKeyguard();
		// Null after an early return; release runs even when playback never started.
		if (this.mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying()) {
				this.mediaPlayer.stop();
			}
			this.mediaPlayer.release();
		}
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ALERT);
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		// removeUpdates is also guarded by permission, like the calls that registered the
		// listener.
		if (this.locationManager != null && hasLocationPermission()) {
			this.locationManager.removeUpdates(this.locationListener);
		}
		this.locationManager = null;

		// LaunchMain:
		Intent intent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
		// Runs on every destroy, whether after OK or after the early contact check, and brings the
		// main screen to the top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.googleMap = map;
		this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		if (hasLocationPermission()) {
			this.googleMap.setMyLocationEnabled(true);
		}
		// Clearing first leaves exactly one marker, since onMapReady runs again on each resume.
		map.clear();
		// With no stored point, the map shows no marker and keeps its default camera.
		if (this.lastLocation != null) {
			// Four decimals, so 52.520008 is shown as "52.5200".
			NumberFormat nf = new DecimalFormat("#0.0000");
			String latitude = nf.format(this.lastLocation.getLatitude());
			String longitude = nf.format(this.lastLocation.getLongitude());
			LatLng point = new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
			x_2.p(R.drawable.icon, x_2.e("Lat.: ", latitude, " | Long: ", longitude, new MarkerOptions().position(point)), map);
			// Zoom level 17 centred on the stored point.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 17.0f));
		}
		this.mapReady = Boolean.TRUE;
	}

	@Override
	public void onResume() {
		super.onResume();
		ManageWakeLock.acquire(getBaseContext());
		// The saved point is reloaded so the map redraw uses the newest stored location.
		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
		updateLocation();
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onCreate also requests the map, so on first start onMapReady runs twice and relies on
		// map.clear.
		mapFragment.getMapAsync(this);
	}
}
