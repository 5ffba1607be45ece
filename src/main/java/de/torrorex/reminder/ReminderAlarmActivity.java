/*
 * Shows a full-screen reminder alarm. On creation it sets the app language and calls finish when
 * Contacts.check reports true; otherwise it saves the device's last known position, starts coarse
 * location updates, posts a high-priority notification, loops a sound and a vibration pattern,
 * loads a map and starts a CallCountdownTimer. onMapReady puts a marker at savedLocation, which
 * onCreate and onResume reload from preferences. onResume repeats the position lookup and map
 * request, and relies on locationManager and locationListener having been set in onCreate.
 * onDestroy undoes the notification, sound, vibration, wake lock, keyguard and location updates,
 * and with location permission returns to GPSBodyGuardActivity.
 */
package de.torrorex.reminder;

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
import android.view.WindowManager;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.Log;
import de.torrorex.ManageKeyguard;
import de.torrorex.ManageWakeLock;
import de.torrorex.R;
import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import listeners.OkButtonListener;

import java.text.DecimalFormat;
import java.util.Locale;

import app.reminder.ui.CallCountdownTimer;
import app.reminder.ui.MapLocationListener;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.core.Preferences;

public class ReminderAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {
	/**
	 * Countdown started at the end of onCreate and cancelled in onDestroy; it stays null when
	 * onCreate exits early.
	 */
	public CountDownTimer alarmTimer;
	/**
	 * Notification id shared by notify in onCreate and cancel in onDestroy, so both act on the
	 * same entry.
	 */
	public static final int NOTIFICATION_TIMERALERT = 1;
	/**
	 * Loops the alarm sound until onDestroy stops and releases it.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Runs the repeating vibration pattern until onDestroy cancels it.
	 */
	public Vibrator v;
	/**
	 * Timeout from preferences in seconds, stored as text and parsed in onCreate.
	 */
	public String alarmtime;
    public MapLocationListener locationListener;
    public LocationManager locationManager;
    public static String hour = null;
    public static String min = null;
    public static String sec = null;
    public GoogleMap map;
    public Location savedLocation;
    /**
     * Set to true only after onMapReady has drawn the marker and moved the camera.
     */
    public Boolean mapReady = false;
    /**
     * Best provider for coarse accuracy, enabled or not; onCreate and onResume use it for
     * getLastKnownLocation.
     */
    public String provider;

    /**
     * Writes the position to the Tray AppPreferences store as floats under two fixed keys, so each
     * double is narrowed to float precision first.
     */
    public final void savePoint(float latitude, float longitude) {
        final Preferences preferences = new AppPreferences(this.getBaseContext());
        preferences.put("POINT_LATITUDE_KEY", latitude);
        preferences.put("POINT_LONGITUDE_KEY",longitude);
    }


    /**
     * Asks the fused location client for a cached position, used when the LocationManager has
     * none. It returns without doing anything if neither fine nor coarse location permission is
     * granted.
     */
    public final void requestLastLocation() {
        FusedLocationProviderClient mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        Task<Location> locationResult = mFusedLocationClient.getLastLocation();
        // The cached result goes to a b_2 listener built with this activity and 27; the listener
        // is tied to this activity.
        locationResult.addOnSuccessListener(this, new b_2( this, 27 ));
    }



    /**
     * Creates the "default" high-importance channel that the NotificationCompat.Builder in
     * onCreate posts to; the channel must exist before notify is called.
     */
    public void initChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String name = "GPS BodyGuard";
        NotificationChannel mChannel = new NotificationChannel("default",name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription("Channel description");
        notificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // The wake-screen preference defaults to true, so the flags below are set unless the user
        // has turned the preference off.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        boolean CheckBoxSettings = prefs.getBoolean(this.getBaseContext().getString(R.string.pref_wakescreen), true);
        if (CheckBoxSettings) {
            Window window = getWindow();
            // These flags let the alarm appear over the lock screen, switch the display on, hide
            // the status bar and keep the screen lit while the window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractTrayPreference preferences = new AppPreferences(this.getBaseContext());
        // With the override set the resources are switched to English; otherwise they follow only
        // the system's language code, and any country part is dropped.
        boolean override_language = preferences.getBoolean("pref_override_language", false);
        if (override_language) {
            Locale locale = new Locale("en");
            Configuration conf = new Configuration();
            conf.locale = locale;
            this.getBaseContext().getResources().updateConfiguration(conf, this.getBaseContext().getResources().getDisplayMetrics());
        } else {
            //Change the language to System language
            Locale locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
            Configuration conf = new Configuration();
            conf.locale = locale;
            this.getBaseContext().getResources().updateConfiguration(conf, this.getBaseContext().getResources().getDisplayMetrics());
        }
        // finish() does not end onCreate, so the method returns right after the toast.
        if(Contacts.check(this.getBaseContext())) {
            Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        // Work from here on runs only when Contacts.check returned false.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The wake lock taken here is released in onDestroy; onResume acquires it again.
        ManageWakeLock.acquire(this.getBaseContext());
        savedLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
        initChannels(this.getBaseContext());
        savedLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
        locationListener = new MapLocationListener( this );
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Passing false lets getBestProvider return a provider even when it is switched off; that
        // is enough for reading the last known position.
        provider = locationManager.getBestProvider(criteria, false);
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            // Without either location permission onCreate stops here, before the layout,
            // notification, sound and timer are set up.
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);

        if (location != null) {
            // A cached fix is passed to the map listener right away and saved as the stored point;
            // when there is none, the fused client is asked instead.
            locationListener.onLocationChanged( location );
            savePoint((float) location.getLatitude(), (float) location.getLongitude());
        } else {
            requestLastLocation();
        }
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        // Here true limits the choice to enabled providers, so updates are only requested from one
        // that can deliver them.
        String enabledProvider = locationManager.getBestProvider(criteria, true);
        if (enabledProvider != null) {
            // Updates arrive at most once per 1000 ms and only after a move of at least 5 metres;
            // removeUpdates in onDestroy stops them.
            locationManager.requestLocationUpdates(enabledProvider, 1000, 5, locationListener);
        }
        Log.v("TimerAlarmActivity: onCreate()");
        // inflate the view from xml
        setContentView(R.layout.reminder_alert);

        // set the text view that displays the final time
        TextView timerfinalview = (TextView) findViewById(R.id.TextView02);
        // The same TextView is handed to CallCountdownTimer below.
        timerfinalview.setText("TEST");
        Intent notificationIntent = new Intent(getBaseContext(), ReminderAlarmActivity.class);
        // Tapping the notification reopens this activity; FLAG_IMMUTABLE keeps the intent from
        // being changed by whoever holds it.
        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		/* Get preferences information */

        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        String sound_string = Settings.System.DEFAULT_RINGTONE_URI.toString();
        // With no saved sound preference, the system default ringtone URI is used.
        Uri sound_uri = Uri.parse(prefs.getString(this.getBaseContext().getString(R.string.pref_alarmsound), sound_string));

        // vibration pattern: alternating off/on durations in milliseconds
        long[] vibrator = new long[]{100, 100, 200, 100, 200, 100, 200, 500, 200, 500, 200, 500, 200, 100, 200, 100, 200, 100, 1000};


        // Set the info for the views that show in the notification panel.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this.getBaseContext(), "default");

        // The notification is posted on the "default" channel with red lights blinking 500 ms on
        // and 500 ms off and the same vibration pattern as the device vibrator; the ongoing flag
        // is off.
        notification.setAutoCancel(false).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon_t).setTicker(this.getBaseContext().getText(R.string.timer_complete)).setContentTitle(this.getBaseContext().getString(R.string.timer_complete)).setContentText(this.getBaseContext().getString(R.string.timer_complete)).setLights(Color.RED, 500, 500).setVibrate(vibrator).setContentIntent(contentIntent).setOngoing(false).setContentInfo("");

        NotificationManager nm = (NotificationManager) this.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        nm.notify(NOTIFICATION_TIMERALERT, notification.build());
        // determine whether vibrate is on/off
        boolean vibraterOn = prefs.getBoolean(this.getBaseContext().getString(R.string.pref_vibrate), false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, sound_uri);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Transient focus on the alarm stream; onDestroy gives it up through
            // abandonAudioFocus.
            int get_audio_focus_result = audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            // With vibration on, sound plays only if focus was granted; with it off, sound plays
            // only if the ring volume is above zero. In both cases the player loops at full
            // volume, and any failure in setup or playback is caught and ignored.
            if (vibraterOn) {
                // vibrate is on: play the sound on the alarm stream once audio focus is granted
                if (get_audio_focus_result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();

                    mediaPlayer.setAudioAttributes(audioAttributes);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.setVolume(1.0F, 1.0F);
                    mediaPlayer.start();
                }
            } else {
                // play the sound on the ring stream unless it is muted
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.setVolume(1.0F, 1.0F);
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
        }
        /* Vibrate once we have started our notification and we want to vibrate the phone */
        v = (Vibrator) this.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(vibrator, 0);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // With a timeout of "1" to "4", "0", an empty string or no value at all, the default of
        // "60" is used. For example, "30" is kept and gives 30 × 1000 = 30000 ms, while "2"
        // becomes "60" and gives 60000 ms. A value that is not a whole number makes Long.parseLong
        // throw.
        alarmtime = prefs.getString(getString(R.string.pref_timeout), null);
        if ("1".equals(alarmtime) | "2".equals(alarmtime) | "3".equals(alarmtime) | "4".equals(alarmtime) | "".equals(alarmtime) | "0".equals(alarmtime) | alarmtime == null) {
            alarmtime = "60";
        }

        alarmTimer = new CallCountdownTimer(this,Long.parseLong(alarmtime) * 1000, timerfinalview  ).start();

        final Button stop = findViewById(R.id.okbutton);
        // The OK button is the way to end the alarm, because onBackPressed ignores the back key.
        stop.setOnClickListener(new OkButtonListener(this, 2));
    }

    @Override
    public void onDestroy() {
        // stop everything
        if (alarmTimer != null) alarmTimer.cancel();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        NotificationManager nm = (NotificationManager) this.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_TIMERALERT);
        if (v != null) v.cancel();
        ManageWakeLock.release();
        ManageKeyguard.reenableKeyguard();
        this.stopService(new Intent(getBaseContext(), LocationListener.class));
        this.stopService(new Intent(getBaseContext(), LocationManager.class));
        this.stopService(new Intent(getBaseContext(), LocationProvider.class));
        // Without location permission the method skips removing updates and does not return to
        // GPSBodyGuardActivity.
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            super.onDestroy();
            return;
        }
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        locationManager = null;

        Intent intent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
        // CLEAR_TOP brings back an existing GPSBodyGuardActivity in the task instead of stacking a
        // new copy on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);

        super.onDestroy();
    }

    /**
     * super is not called, so the back key does nothing and cannot close the alarm screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs after getMapAsync in onCreate or onResume, so the marker follows the savedLocation
        // loaded most recently.
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
           map.clear();
           // Coordinates are shown to four decimals; for example, a latitude of 52.520008 becomes
           // "52.5200".
           DecimalFormat df = new DecimalFormat("#0.0000");
           String latitude = df.format(savedLocation.getLatitude());
           String longitude = df.format(savedLocation.getLongitude());
         map.addMarker(new MarkerOptions()
                   .position(new LatLng(savedLocation.getLatitude(), savedLocation.getLongitude()))
                   .title("Lat.: " + latitude + " | Long: " + longitude)
                   .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon))
           );
           // Zoom level 17 shows a close street-level view around the saved point.
           map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedLocation.getLatitude(), savedLocation.getLongitude()), 17));
           mapReady = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("TimerAlarmActivity: onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        ManageWakeLock.acquire(this.getBaseContext());
        // Reloads the stored point so the map redrawn below reflects any position saved since
        // onCreate.
        savedLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Uses locationManager from onCreate, so this needs onCreate to have got past the point
        // where it sets locationManager.
        provider = locationManager.getBestProvider(criteria, false);
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);

        if (location != null) {
            locationListener.onLocationChanged( location );
            savePoint((float) location.getLatitude(), (float) location.getLongitude());
        } else {
            requestLastLocation();
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

    }

}
