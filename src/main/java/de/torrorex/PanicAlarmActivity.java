/*
 * Full-screen panic alarm shown over the lock screen: it holds a wake lock, disables the keyguard,
 * posts a high-importance notification, plays a looping sound and repeats a vibration pattern
 * until the activity is destroyed. If Contacts.check returns true it shows the
 * please_select_smsnumber toast and finishes before any of that starts. A location comes from the
 * best provider's last known fix or else from the fused client, is saved as floats in Tray
 * preferences, and later fixes reach PanicLocationListener when an enabled provider exists.
 * onMapReady centres the map on savedLocation, which onCreate and onResume reload from preferences
 * before requesting the map. Back is ignored; onDestroy releases each resource and, with a
 * location permission, opens GPSBodyGuardActivity.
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
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public class PanicAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {
	
	/**
	 * Created in onCreate's try block; still null if onCreate finished early, which onDestroy
	 * checks.
	 */
	public MediaPlayer alarmPlayer;
	public Vibrator vibrator;
	public PanicLocationListener locationListener;
	public LocationManager locationManager;
	/**
	 * Notification id used both to post the alert in onCreate and to cancel it in onDestroy.
	 */
	public static final int NOTIFICATION_PANICALERT = 3;
	/**
	 * Chosen with enabledOnly false, so it may name a disabled provider; it is used only for
	 * getLastKnownLocation.
	 */
	public String provider;
	/**
	 * Reloaded from preferences in onCreate and onResume and read by onMapReady for the marker and
	 * camera; saveLocation writes preferences but does not change this field.
	 */
	public Location savedLocation;
	public GoogleMap map;
	/**
	 * Set true at the end of onMapReady, after the marker and camera are in place.
	 */
	public Boolean mapReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);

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
		
		// Runs before the wake lock, keyguard and window setup, so finishing here sets none of
		// them up; after finish in onCreate, Android skips onResume and goes to onDestroy.
		if(Contacts.check(getBaseContext()))
		{  
			Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
		 	finish();
		 	return;
		}	
    	
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		/** WakeLock **/
		ManageWakeLock.acquire(getBaseContext());

		/** Disable keyguard for the app **/
		ManageKeyguard.disableKeyguard(getBaseContext());

		/**
		 * Notifications must have a associated channel -> set default channel
		 */
		initChannels(getBaseContext());

		savedLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
		Criteria hdAccCriteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);

		locationListener = new PanicLocationListener(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		provider = locationManager.getBestProvider(hdAccCriteria, false);

		// Without either location permission, the location lookup and updates are skipped. The
		// window flags, layout, notification, sound and vibration below still run.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
		Location location = locationManager.getLastKnownLocation(provider);

		// Use the last known location if there is one
		if (location != null) {
			// A cached fix is passed to the listener at once and stored; casting to float keeps
			// about seven significant digits, so a latitude of 48.137154 is stored to within about
			// 0.000004 degrees.
			locationListener.onLocationChanged(location);
			saveLocation((float) location.getLatitude(), (float) location.getLongitude());
		} else {
			// Without a cached fix, the fused client is asked asynchronously and its result
			// arrives after onCreate returns.
			requestLastLocation();
		}

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Unlike provider, this pick accepts only enabled providers and is null when none is on,
		// in which case no updates are requested.
		String enabledProvider = locationManager.getBestProvider(hdAccCriteria, true);
		if (enabledProvider != null) {
			// minTime 1000 ms and minDistance 5 m: PanicLocationListener is called at most once a
			// second and only after a move of 5 metres or more.
			locationManager.requestLocationUpdates(enabledProvider, 1000, 5, locationListener);
		}
		}

    	/** Show Alarm in a Window over notifications **/
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
    			WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
        // Window flags are added before the layout is set; onAttachedToWindow may add the same
        // flags again when pref_wakescreen is on.
        setContentView(R.layout.panic_alert);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously and calls onMapReady on this activity; onResume requests it
        // again so the marker follows the reloaded savedLocation.
        mapFragment.getMapAsync(this);

        Button btnCancel = (Button) findViewById(R.id.cancelbutton);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
            	finish();
            }
        });

        Button btnOk = (Button) findViewById(R.id.okbutton);
        btnOk.setOnTouchListener(new PanicButtonTouchListener(this, btnOk));
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String defaultAlarm = android.provider.Settings.System.DEFAULT_RINGTONE_URI.toString();
        // The sound comes from the pref_alarmsound setting, falling back to the system default
        // ringtone URI when it is unset.
        Uri URI_Alarm = Uri.parse(prefs.getString(getBaseContext().getString(R.string.pref_alarmsound), defaultAlarm));    

        Intent notificationIntent = new Intent (getBaseContext(), PanicAlarmActivity.class);
        // Tapping the notification reopens this activity; an explicit mutability flag such as
        // FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent panicPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // Alternating off and on durations in milliseconds, starting with a 100 ms pause; the
        // entries add up to a 4800 ms cycle, and the same array drives the notification vibration
        // and the repeating Vibrator pattern below.
        long[] vibrate = { 100, 100, 200, 100, 200, 100, 200, 500, 200, 500, 200, 500, 200, 100, 200, 100, 200, 100, 1000};
          
        // Channel id default must match the channel created by initChannels, or the notification
        // is not shown on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "default");
        builder.setAutoCancel(false)
        .setWhen(java.lang.System.currentTimeMillis())
        .setSmallIcon(R.drawable.icon_p)
        .setTicker(getBaseContext().getText(R.string.timer_panic_complete))
        .setContentTitle(getBaseContext().getString(R.string.timer_panic_complete))
        .setContentText(getBaseContext().getString(R.string.timer_panic_complete))
        .setLights(Color.RED, 500, 500)
        .setVibrate(vibrate)
        .setContentIntent(panicPendingIntent).setOngoing(false).setContentInfo("");
        NotificationManager NotificationMgr = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationMgr.notify(NOTIFICATION_PANICALERT, builder.build());
        
        // Read from pref_vibrate, default false; it selects which of the two playback paths below
        // runs, while the vibration at the end of onCreate starts in either case.
        Boolean disableVibrator = prefs.getBoolean(getBaseContext().getString(R.string.pref_vibrate), false);
        
        // Any failure in loading or preparing the sound is swallowed, so the vibration below still
        // starts.
        try { 
        	alarmPlayer = new MediaPlayer();
            alarmPlayer.setDataSource(this, URI_Alarm);		 
        	AudioManager alarmAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        	// Focus is requested for the alarm stream without a listener; only the path for a true
        	// pref_vibrate checks the result, and onDestroy abandons focus with the same null
        	// listener.
        	int result = alarmAudioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

			// With pref_vibrate false the sound loops on the ring stream, but only when ring
			// volume is above zero; with it true the sound uses alarm attributes and plays only if
			// audio focus was granted.
			if(!disableVibrator) {
        		// Only play when the ring volume is not muted
				if(alarmAudioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
         	  		alarmPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        			alarmPlayer.setLooping(true);
        			// prepare must come after setDataSource and the stream type and before start;
        			// setLooping keeps the sound going until onDestroy stops it.
        			alarmPlayer.prepare();
        			alarmPlayer.setVolume(1.0f, 1.0f);
        			alarmPlayer.start();
        		}
        		
        	} else {
        		
        		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

        			alarmPlayer.setAudioAttributes(new AudioAttributes
										.Builder()
							   			.setUsage(AudioAttributes.USAGE_ALARM)
							   			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							   			.build()
						   				);

					alarmPlayer.setLooping(true);
					alarmPlayer.prepare();
					alarmPlayer.setVolume(1.0f, 1.0f);
					alarmPlayer.start();
				}
   			}

        } catch (Exception e) {
        }

		vibrator = (Vibrator) getBaseContext().getSystemService(VIBRATOR_SERVICE);
		// Repeat index 0 loops the whole pattern from its start until vibrator.cancel in
		// onDestroy.
		vibrator.vibrate(vibrate, 0);
    }

    /**
     * Creates the high-importance channel default that the builder in onCreate posts to; creating
     * a channel whose id already exists does not add a second one, so calling this on each
     * onCreate keeps one channel.
     */
    public void initChannels(Context context) {
      NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
      NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard",
              NotificationManager.IMPORTANCE_HIGH);

      channel.setDescription("Channel description");
      notificationManager.createNotificationChannel(channel);
    }

	/**
	 * Left empty, so the back key does not leave the alarm; the cancel button calls finish
	 * instead.
	 */
	@Override
	public void onBackPressed () {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		/** Release any held WakeLock **/
		ManageWakeLock.release();

		ManageKeyguard.reenableKeyguard();
		
		// onDestroy also runs after the early finish in onCreate, when alarmPlayer, vibrator and
		// locationManager are still null, so each is checked before use.
		if (alarmPlayer != null) {
			if (alarmPlayer.isPlaying()) {
				alarmPlayer.stop();
			}
			alarmPlayer.release();
		}
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		((NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_PANICALERT);
		if (vibrator != null) {
			vibrator.cancel();
		}
		
		stopService(new Intent(getBaseContext(), LocationListener.class));
        stopService(new Intent(getBaseContext(), LocationManager.class));
        stopService(new Intent(getBaseContext(), LocationProvider.class));

		// Without either location permission the method returns here, so neither the update
		// removal nor the start of GPSBodyGuardActivity runs.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

        if (locationManager != null) locationManager.removeUpdates(locationListener); // stop listening for location updates
        locationManager = null;
        
        Intent myIntent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears every activity above an existing GPSBodyGuardActivity in
        // the task before it is shown.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity (myIntent);

	}

	@Override
	public void onAttachedToWindow() {

	    super.onAttachedToWindow();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// pref_wakescreen defaults to true; when it is false no flags are added here, but those
		// added in onCreate stay set.
		Boolean wakeScreen = prefs.getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true);
		if (wakeScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
			        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
			        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	  }

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		//set enable zoom the map
		UiSettings mapSettings = map.getUiSettings();
		mapSettings.setZoomControlsEnabled(true);

		// setMyLocationEnabled needs a location permission, so without one the map keeps its type
		// and zoom controls but gets no marker or camera move, and mapReady stays false.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		map.setMyLocationEnabled(true);
		// onMapReady can run more than once, from onCreate and from each onResume, so earlier
		// markers are cleared before the new one is added.
		map.clear();

		// Four decimals with the default locale's symbols: 48.137154 becomes 48.1372, or 48,1372
		// under a German locale.
		NumberFormat formatter = new DecimalFormat("#0.0000");
		String lat =  formatter.format(savedLocation.getLatitude());
		String lng =  formatter.format(savedLocation.getLongitude());
		MarkerOptions mo = com.sun.mail.imap.x_2.e("Lat.: ", lat, " | Long: ", lng,
				new MarkerOptions().position(new LatLng(savedLocation.getLatitude(), savedLocation.getLongitude())));
		com.sun.mail.imap.x_2.p(R.drawable.icon, mo, map);
		// Zoom level 17 centres the camera closely on savedLocation, animated from the current
		// view.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedLocation.getLatitude(),
				savedLocation.getLongitude()), (float) 17.0));
		mapReady = true;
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
	public void onResume () {
		
		super.onResume();

		// The wake lock is acquired again on each resume; onDestroy releases it.
		ManageWakeLock.acquire(getBaseContext());

		savedLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());

		Criteria hdAccCriteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);
		// locationManager is assigned in onCreate, which always runs before onResume; when
		// onCreate finishes early, onResume does not run.
		provider = locationManager.getBestProvider(hdAccCriteria, false);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location location = locationManager.getLastKnownLocation(provider);

		// Use the last known location if there is one
		if (location != null) {
			locationListener.onLocationChanged(location);
			saveLocation((float) location.getLatitude(), (float) location.getLongitude());
		} else {
			requestLastLocation();
		}

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		
	}

	public final void requestLastLocation() {

		FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// The Activity overload of addOnSuccessListener ties the listener to this activity, so it
		// is removed when the activity stops.
		fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new cz.msebera.android.httpclient.protocol.b_2(this, 12));
	}

	/**
	 * Writes the two coordinates under POINT_LATITUDE_KEY and POINT_LONGITUDE_KEY in Tray
	 * preferences; savedLocation is not changed here.
	 */
	public final void saveLocation(final float lat, final float lng)
	{
		net.grandcentrix.tray.core.Preferences<TrayItem, ContentProviderStorage> locationprefs = new AppPreferences(getBaseContext());
		locationprefs.put("POINT_LATITUDE_KEY", lat);
		locationprefs.put("POINT_LONGITUDE_KEY", lng);
	}
}
