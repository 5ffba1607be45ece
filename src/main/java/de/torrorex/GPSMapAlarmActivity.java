/*
 * Runs the alarm screen's lifecycle. onCreate wires up location updates, the wake lock, the map,
 * the notification, the looping sound, the vibration and the countdown, and onDestroy takes them
 * down again before bringing GPSBodyGuardActivity back with CLEAR_TOP. The last location, read
 * from preferences in onCreate and again in onResume, is what onMapReady marks on the map. Fixes
 * from the location manager go to GpsMapAlarmLocationListener and are saved as the point location.
 * The OK button finishes only after onMapReady has set mapReady, and finishing is what stops the
 * countdown, because onDestroy cancels it.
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

/**
 * Alarm screen for leaving the area, opened by GPSMapService. It sounds, vibrates, posts
 * notification 5, shows the position on the map and counts pref_timeout down; then
 * GPSMapAlarmStopTask sends. OK aborts.
 */
public class GPSMapAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {

	public static String hour;
	public static String min;
	public static String sec;
	/**
	 * Assigned only at the end of onCreate. onDestroy treats null as the early exit taken when no
	 * SMS contact is set, and then skips all teardown.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Countdown length in seconds, as text from pref_timeout. It is parsed with Long.parseLong, so
	 * a value that is not a whole number throws there.
	 */
	public String alarmtime;
	/**
	 * The centre marked on the map. onCreate and onResume reload it from preferences before the
	 * map is requested, and onMapReady reads it.
	 */
	public Location lastLocation;
	public LocationManager locationManager;
	public MediaPlayer mediaPlayer;
	public Vibrator vibrator;
	public GoogleMap googleMap;
	/**
	 * The best coarse provider even if it is disabled. It is used only for getLastKnownLocation;
	 * updates use the best enabled provider instead.
	 */
	public String provider;
	public GpsMapAlarmLocationListener locationListener;
	/**
	 * Stays FALSE until onMapReady has placed the marker. The OK listener reads it.
	 */
	public Boolean mapReady = Boolean.FALSE;

	/**
	 * Both coordinates are stored as floats under the point keys in Tray preferences.
	 */
	public final void savePointLocation(float lat, float lon) {
		// Callers narrow the fix to float, so a latitude near 52 keeps steps of about 0.000004
		// degrees, under half a metre.
		AppPreferences prefs = new AppPreferences(getBaseContext());
		prefs.put("POINT_LATITUDE_KEY", lat);
		prefs.put("POINT_LONGITUDE_KEY", lon);
	}

	/**
	 * Does nothing without fine or coarse location permission.
	 */
	public final void requestLastLocation() {
		FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// The listener is bound to this activity, so the Tasks API drops it when the activity
		// stops.
		client.getLastLocation().addOnSuccessListener(this, new b_2(this, 10));
	}

	/**
	 * Creates the "default" channel that the alert in onCreate posts to. onCreate calls this
	 * before notify, so the channel exists first. Creating an existing channel id again changes
	 * only its name and description.
	 */
	public void initChannels(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription("Channel description");
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * The window exists by now, so these flags apply to the alarm screen. If pref_wakescreen is
	 * unset, it counts as on.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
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

		// English is used when pref_override_language is set in Tray, otherwise the system
		// language. The configuration is updated before setContentView, so the layout loads its
		// strings in that locale.
		AppPreferences sharedPref = new AppPreferences(getBaseContext());
		Locale locale = sharedPref.getBoolean("pref_override_language", false)
				? x_2.n("en") : x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		// This runs before any location, sound or timer setup, so finishing here leaves nothing to
		// release.
		if (Contacts.check(getBaseContext())) {
			Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.v("GPSMapAlarmActivity: onCreate()");

		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
		this.locationListener = new GpsMapAlarmLocationListener(this);
		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The false flag allows a disabled provider, which can still hold a cached fix.
		this.provider = this.locationManager.getBestProvider(criteria, false);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// A cached fix is fed to the listener at once and saved as the point. Without one, the
			// fused client is asked instead.
			Location light_location = this.locationManager.getLastKnownLocation(this.provider);
			if (light_location != null) {
				this.locationListener.onLocationChanged(light_location);
				savePointLocation((float) light_location.getLatitude(), (float) light_location.getLongitude());
			} else {
				requestLastLocation();
			}
			String enabledProvider = this.locationManager.getBestProvider(criteria, true);
			if (enabledProvider != null) {
				// At most one update per 1000 ms, and only after at least 5 m of movement.
				this.locationManager.requestLocationUpdates(enabledProvider, 1000L, 5.0f, this.locationListener);
			}
		}

		// Held until onDestroy calls ManageWakeLock.release.
		ManageWakeLock.acquire(getBaseContext());
		setContentView(R.layout.map_alert);
		initChannels(getBaseContext());
		TextView textView2 = (TextView) findViewById(R.id.TextView02);
		textView2.setText("TEST");
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// The map loads asynchronously, and onMapReady runs later on the main thread.
		mapFragment.getMapAsync(this);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.alarmtime = preferences.getString(getString(R.string.pref_timeout), null);
		// A stored timeout that is missing, empty or one of "0" to "4" falls back to 60 seconds.
		if (this.alarmtime == null | "1".equals(this.alarmtime) | "2".equals(this.alarmtime) | "3".equals(this.alarmtime)
				| "4".equals(this.alarmtime) | "".equals(this.alarmtime) | "0".equals(this.alarmtime)) {
			this.alarmtime = "60";
		}

		// The default ringtone is used when no alarm sound has been chosen.
		String defaultAlarmsound = Settings.System.DEFAULT_RINGTONE_URI.toString();
		Uri notificationSoundURI = Uri.parse(preferences.getString(getBaseContext().getString(R.string.pref_alarmsound), defaultAlarmsound));

		// Tapping the notification reopens this screen. The intent is immutable, so whoever fires
		// it cannot change it.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getBaseContext(), GPSMapAlarmActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// Off and on durations in ms, starting with a 100 ms pause: three 100 ms pulses, three 500
		// ms buzzes, three 100 ms pulses, then 1000 ms off. One pass lasts 4800 ms.
		long[] pattern = {100, 100, 200, 100, 200, 100, 200, 500, 200, 500,
				200, 500, 200, 100, 200, 100, 200, 100, 1000};
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "default");
		// Neither auto-cancelled nor ongoing. onDestroy removes it under the same
		// NOTIFICATION_ALERT id.
		builder.setAutoCancel(false)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon_r)
				.setTicker(getBaseContext().getText(R.string.notification_radius_complete))
				.setContentTitle(getBaseContext().getString(R.string.notification_radius_complete))
				.setContentText(getBaseContext().getString(R.string.notification_radius_complete))
				.setLights(Color.RED, 500, 500)
				.setContentIntent(notificationPendingIntent).setOngoing(false)
				.setContentInfo("");
		NotificationManager nm = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(ManageNotification_Map.NOTIFICATION_ALERT, builder.build());

		// With vibration enabled the sound plays as an alarm, otherwise on the ring stream unless
		// that stream is muted.
		boolean alarmsound = preferences.getBoolean(getBaseContext().getString(R.string.pref_vibrate), false);
		// Any failure while setting up playback is swallowed here, so the vibration and the
		// countdown below still start, only without sound.
		try {
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setDataSource(this, notificationSoundURI);
			AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Focus is requested on the alarm stream in both branches, but only the vibrate branch
			// needs it granted before it plays.
			int result = audioMgr.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if (alarmsound) {
				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_ALARM)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build());
					this.mediaPlayer.setLooping(true);
					mediaPlayer.prepare();
					this.mediaPlayer.setVolume(1.0f, 1.0f);
					this.mediaPlayer.start();
				}
			} else if (audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				// The ring stream follows the phone's ringer volume; the check above leaves the
				// player silent when that volume is 0.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				this.mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				this.mediaPlayer.setVolume(1.0f, 1.0f);
				this.mediaPlayer.start();
			}
		} catch (Exception e) {
		}

		this.vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 0 loops the pattern until the timer or onDestroy cancels it.
		this.vibrator.vibrate(pattern, 0);

		// Seconds are turned into ms: the default "60" becomes 60000. The timer also receives
		// textView2.
		this.countDownTimer = new GpsMapAlarmTimer(this, Long.parseLong(this.alarmtime) * 1000L, textView2).start();
		Button ok = (Button) findViewById(R.id.okbutton);
		// Ignored until onMapReady has placed the marker, as on the other alarm screens.
		ok.setOnClickListener(v -> {
			if (mapReady) {
				finish();
			}
		});
	}

	/**
	 * Each step below releases something that onCreate took, so a new resource added there needs
	 * its release added here.
	 */
	@Override
	public void onDestroy() {
		if (this.countDownTimer == null) {
			super.onDestroy();
			return;
		}
		// Cancelled first, so the countdown cannot finish after the screen has gone.
		this.countDownTimer.cancel();
		ManageWakeLock.release();
		ManageKeyguard.reenableKeyguard();
		// The player may never have started, because the ringer was silent, focus was refused or
		// setup failed. So stop is called only while it plays, and release frees it either way.
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.stop();
		}
		this.mediaPlayer.release();
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		NotificationManager nm = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(ManageNotification_Map.NOTIFICATION_ALERT);
		this.vibrator.cancel();
		stopService(new Intent(getBaseContext(), LocationListener.class));
		stopService(new Intent(getBaseContext(), LocationManager.class));
		stopService(new Intent(getBaseContext(), LocationProvider.class));
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Uses the same permission check as the request in onCreate.
			this.locationManager.removeUpdates(this.locationListener);
		}
		this.locationManager = null;
		Intent intent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
		// CLEAR_TOP brings an existing GPSBodyGuardActivity to the front and closes activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.googleMap = map;
		this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.googleMap.setMyLocationEnabled(true);
		}
		// onResume asks for the map again, so clearing first avoids stacking a second marker.
		map.clear();
		// Four decimals: 52.520008 is shown as 52.5200, about 11 m of latitude.
		NumberFormat nf = new DecimalFormat("#0.0000");
		String latitude = nf.format(this.lastLocation.getLatitude());
		String longitude = nf.format(this.lastLocation.getLongitude());
		LatLng point = new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
		x_2.p(R.drawable.icon, x_2.e("Lat.: ", latitude, " | Long: ", longitude, new MarkerOptions().position(point)), map);
		// Zoom 17 shows single streets around the point.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 17.0f));
		// Set last, so OK works only once the marker and camera are in place.
		this.mapReady = Boolean.TRUE;
	}

	@Override
	public void onResume() {
		// On first start this repeats the work of onCreate. acquire returns early while the lock
		// is held, and getMapAsync calls onMapReady again, which redraws the marker.
		super.onResume();
		ManageWakeLock.acquire(getBaseContext());
		this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
		this.provider = this.locationManager.getBestProvider(x_2.d(Criteria.ACCURACY_COARSE), false);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location light_location = this.locationManager.getLastKnownLocation(this.provider);
		if (light_location != null) {
			this.locationListener.onLocationChanged(light_location);
			savePointLocation((float) light_location.getLatitude(), (float) light_location.getLongitude());
		} else {
			requestLastLocation();
		}
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}
}
