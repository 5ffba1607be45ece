/*
 * Shows the full-screen panic alarm. onCreate sets the locale and leaves with a toast when
 * Contacts.check reports true. Otherwise it finds a location, saves it with saveLocation and
 * starts location updates, then sets up the map, a notification, the alarm sound, looping
 * vibration and a PanicButtonTimer countdown. onMapReady draws a marker from the location field,
 * which holds the coordinates read from preferences. onDestroy undoes what onCreate started,
 * releases the wake lock and returns to GPSBodyGuardActivity. onResume reuses the locationManager
 * that onCreate assigned.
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
import com.google.android.gms.tasks.Task;

import com.sun.mail.imap.x_2;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.util.Locale;

import app.solritro.dialogs.PanicButtonClickListener;

import net.grandcentrix.tray.AppPreferences;

public class PanicButtonAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The same ID posts the alert notification in onCreate and cancels it in onDestroy, so both
     * uses must keep the same value.
     */
    public static final int NOTIFICATION_PANICBTNALERT = 13;

    public CountDownTimer countDownTimer;
    public MediaPlayer mediaPlayer = null;
    public String alarmtime;
    /**
     * Set to true on the first focus gain and never set back to false, so after that every onPause
     * re-enables the keyguard.
     */
    public boolean windowFocused = false;
    public Vibrator vibrator;

    /**
     * The empty body skips the superclass call, so the Back key neither finishes the activity nor
     * stops the alarm.
     */
    @Override
    public void onBackPressed() {
        // prevents disable alarm on back key
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // The wake-screen preference defaults to true when it has never been saved.
        boolean wakescreen = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true);

        if (wakescreen) {
            // These flags turn the screen on, keep it on and show the alarm above the lock screen,
            // without the user unlocking first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    public GoogleMap map;
    public LocationManager locationManager;
    public String provider;
    public PanicLocationListener2 locationListener;
    public Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences appPrefs = new AppPreferences(getBaseContext());
        // The language choice comes from the AppPreferences store, which is separate from the
        // default SharedPreferences read further down.
        if (appPrefs.getBoolean("pref_override_language", false)) {
            // override language
            Locale locale = x_2.n("en");
            Configuration config = new Configuration();
            config.locale = locale;
            // This runs before setContentView, so the layout's strings resolve in the chosen
            // locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            // use system language
            String defaultLocale = Resources.getSystem().getConfiguration().locale.getLanguage();
            Locale locale = x_2.n(defaultLocale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        // A true result means there is nothing to alert. The activity shows a hint and finishes,
        // and the return keeps the rest of onCreate from running on a finishing activity.
        Boolean isEmpty = Contacts.check(getBaseContext());

        if (isEmpty) {
            Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The wake lock is acquired here and again in each onResume, and is released in onDestroy.
        ManageWakeLock.acquire(getBaseContext());
        setContentView(R.layout.panicbutton_alert);

        // The "default" channel must exist before the builder below posts on it.
        initChannels(getBaseContext());

        // The field starts from the stored coordinates. The local variable declared below shadows
        // it, so a fresh fix reaches storage through saveLocation and does not change this field.
        location = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());
        // location
        locationListener = new PanicLocationListener2(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
        // Passing false lets getBestProvider pick a provider even if it is currently disabled.
        provider = locationManager.getBestProvider(criteria, false);
        Location location;
        // Without fine or coarse permission, onCreate ends here. The map, notification, sound,
        // vibration and countdown are then never started.
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            // Passing the cached fix to the listener at once means it does not wait for the first
            // update.
            locationListener.onLocationChanged(location);
            float lat = (float) (location.getLatitude());
            float longi = (float) (location.getLongitude());
            saveLocation(lat, longi);

        } else {
            // With no cached fix, the fused provider is asked instead. Its answer arrives
            // asynchronously, after onCreate has moved on.
            requestLastLocation();
        }

        //init location updates :)
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates come at most every 3000 ms, and only after a move of 5 metres. onDestroy removes
        // the listener.
        locationManager.requestLocationUpdates(locationManager.getBestProvider(criteria, false), 3000, (float)5.0, locationListener);

        // *** map stuff ------------
        // Try to obtain the map from the SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, on a callback, and reads the location field rather than the local
        // fix above.
        mapFragment.getMapAsync(this);

        final Button cancelbutton = (Button) findViewById(R.id.cancelbutton);
        // Button mode 0 is set here. The same view ID gets a mode 1 listener at the end of
        // onCreate, and that later call replaces this one.
        cancelbutton.setOnClickListener(new PanicButtonClickListener(this, 0));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String deafaultAlarmSound = Settings.System.DEFAULT_RINGTONE_URI.toString();
        // The alarm sound URI comes from preferences and falls back to the system default ringtone
        // when none is stored.
        Uri alarmURI = Uri.parse(sharedPreferences.getString(getBaseContext().getString(R.string.pref_alarmsound), deafaultAlarmSound));

        Intent backIntent = new Intent(getBaseContext(), PanicButtonAlarmActivity.class);

        // Tapping the notification reopens this activity. FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent backPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, backIntent, PendingIntent.FLAG_IMMUTABLE);

        // vibration pattern
        long[] vibratePattern = {100, 100, 200, 100, 200, 100, 200, 500, 200, 500, 200, 500, 200, 100, 200, 100, 200, 100, 1000};

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "default");
        // The notification is neither auto-cancelled nor ongoing, so a tap leaves it in place but
        // a swipe can remove it. It flashes red 500 ms on and 500 ms off.
        builder.setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_p)
                .setTicker(getBaseContext().getText(R.string.timer_panic_complete))
                .setContentTitle(getBaseContext().getString(R.string.timer_panic_complete))
                .setContentText(getBaseContext().getString(R.string.timer_panic_complete))
                .setLights(0xFFFF0000, 500, 500)
                .setContentIntent(backPendingIntent)
                .setOngoing(false)
                .setContentInfo("");

        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_PANICBTNALERT, builder.build());

        // This flag picks one of two playback paths. When true, the sound plays with alarm usage
        // once audio focus is granted. When false, it plays on the ring stream unless the ringer
        // volume is zero.
        boolean vibrateonly = sharedPreferences.getBoolean(getBaseContext().getString(R.string.pref_vibrate), false);
        try {

            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(this, alarmURI);

            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            // Transient focus is requested on the alarm stream, and onDestroy abandons it.
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (vibrateonly) {

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    this.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                    this.mediaPlayer.setLooping(true);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                    this.mediaPlayer.start();
                }
            } else {
                // if mute, don't play
                int ringervolu = audioManager.getStreamVolume(AudioManager.STREAM_RING);

                if (ringervolu != 0) {
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    this.mediaPlayer.setLooping(true);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                    this.mediaPlayer.start();
                }
            }
        } catch (Exception e) {}

        Vibrator v = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator = v;
        // Repeat index 0 loops the whole pattern until onDestroy cancels the vibrator.
        v.vibrate(vibratePattern, 0);


        TextView t = (TextView) this.findViewById(R.id.TextView02);
        t.setText("TEST");
        // The timeout is stored as a string of seconds. For example, "30" becomes 30 × 1000 =
        // 30000 ms for the timer.
        alarmtime = sharedPreferences.getString(getString(R.string.pref_timeout_short), null);
        // start countdown
        this.countDownTimer = new PanicButtonTimer(this, Long.parseLong(alarmtime) * 1000, t).start();

        final Button stopalarmbutton = (Button) findViewById(R.id.cancelbutton);
        stopalarmbutton.setOnClickListener(new PanicButtonClickListener(this, 1));
    }

    @Override
    public void onDestroy() {

        // Each resource is null-checked, because onCreate may have returned before creating it.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // stop is only valid while playing, but release always runs to free the native player.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);

        NotificationManager nMgr = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(NOTIFICATION_PANICBTNALERT);

        if (this.vibrator != null) {
            this.vibrator.cancel();
        }

        stopService(new Intent(getBaseContext(), LocationListener.class));
        stopService(new Intent(getBaseContext(), LocationManager.class));
        stopService(new Intent(getBaseContext(), LocationProvider.class));

        // removeUpdates needs location permission, so it only runs when fine or coarse permission
        // is granted. The manager is then cleared.
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) locationManager.removeUpdates(locationListener);
            locationManager = null;
        }

        Intent intent = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
        // CLEAR_TOP brings back an existing GPSBodyGuardActivity and removes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        ManageWakeLock.release();

        ManageKeyguard.reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

        Log.v("TimerAlarmActivity: onPause()");

        // The keyguard is re-enabled on pause only once the window has had focus at least once.
        if (windowFocused) {
            ManageKeyguard.reenableKeyguard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ManageWakeLock.acquire(getBaseContext());

        location = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());

        Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
        // This uses the locationManager assigned in onCreate.
        provider = locationManager.getBestProvider(criteria, false);
        Location location;
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Unlike onCreate, a cached fix here is only saved and is not passed to the listener.
        location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            float lat = (float) (location.getLatitude());
            float longi = (float) (location.getLongitude());
            saveLocation(lat, longi);

        } else {
            requestLastLocation();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map callback is requested again on every resume, so the marker is redrawn from the
        // location field.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            windowFocused = true;
            Log.v("TimerAlarmActivity: onWindowFocusChanged(true)");
        } else {
            Log.v("TimerAlarmActivity: onWindowFocusChanged(false)");
        }
    }

    /**
     * Coordinates are stored as floats, which keep about 7 significant digits. For latitudes above
     * 10, that is roughly the fifth decimal place.
     */
    public final void saveLocation(float lat, float longi) {
        AppPreferences appPreferences = new AppPreferences(getBaseContext());
        appPreferences.put("POINT_LATITUDE_KEY", lat);
        appPreferences.put("POINT_LONGITUDE_KEY", longi);
    }

    /**
     * This returns at once. The fix, if any, arrives later through the success listener.
     */
    public final void requestLastLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(PanicButtonAlarmActivity.this);
        // check if location permisson granted
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            Task<Location> task = fusedLocationProviderClient.getLastLocation();
            // This overload ties the listener to the activity, so it is dropped when the activity
            // stops.
            task.addOnSuccessListener(PanicButtonAlarmActivity.this, new b_2(PanicButtonAlarmActivity.this, 14));
        }
    }

    /**
     * PanicService creates a channel with the same ID and settings.
     */
    public void initChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        map.getUiSettings().setZoomControlsEnabled(true);

        // Location stuff -------------------------------
        if (ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanicButtonAlarmActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The marker uses the location field, which holds the stored coordinates. mapReady stays
        // false when permission is missing.
        map.setMyLocationEnabled(true);        map.clear();        DecimalFormat df = new DecimalFormat("#0.0000");
        // The "#0.0000" pattern gives four decimals; for example, 52.52 becomes "52.5200".
        String latstr = df.format(location.getLatitude());
        String LongStr = df.format(location.getLongitude());
        MarkerOptions markerOptions = x_2.e("Lat.: ", latstr, " | Long: ", LongStr, new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
        x_2.p(R.drawable.icon, markerOptions, map);
        // The camera zooms to level 17 on the same point as the marker.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17f));
        mapReady = true;
    }
    public Boolean mapReady = false;
}
