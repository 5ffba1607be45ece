/*
 * Runs the alarm phase after the sleep timer ends. If Contacts.check reports true, it shows a hint
 * to select an SMS number and closes at once. Otherwise it shows over the lock screen, holds a
 * wake lock, rings and vibrates in a loop, and posts a high-importance notification. It also feeds
 * location fixes to LocationUpdater and the map, while SleepCountdownTimer counts down the
 * configured seconds in the text view. onDestroy cancels the countdown and releases sound,
 * vibration, notification, location updates and wake lock, and OK reaches it by finishing.
 */
package de.torrorex.sleeptimer;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.ManageWakeLock;
import de.torrorex.R;
import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import net.grandcentrix.tray.AppPreferences;

import sleeptimer.LocationUpdater;
import sleeptimer.SleepCountdownTimer;

/**
 * Shown when the sleep timer has run out: rings, shows the map and counts down; at the end
 * SleepCountdownTimer sends SMS, call and email. OK aborts.
 */
public class TimerAlarmActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * A fixed ID lets onDestroy cancel the same notification posted in onCreate, and a repeated
     * notify replaces it instead of adding another.
     */
    public static final int NOTIFICATION_TIMERALERT = 6812;
    public static String hour = null;
    public LocationUpdater locationListener;
    public LocationManager locationManager;
    public boolean mapShown = false;
    public GoogleMap map;
    public MediaPlayer alarmSound;
    public CountDownTimer timer;
    public Vibrator vibrator;

    /**
     * Each call overwrites the previous pair in Tray; no earlier position is kept.
     */
    public final void saveLocation(float latitude, float longitude) {
        AppPreferences preferences = new AppPreferences(getBaseContext());
        preferences.put("POINT_LATITUDE_KEY", latitude);
        preferences.put("POINT_LONGITUDE_KEY", longitude);
    }

    public final void updateLocation(float latitude, float longitude) {
        saveLocation(latitude, longitude);
    }

    /**
     * Either fine or coarse permission is enough for the location requests and for onMapReady.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return leaves the timer, sound, vibrator and location fields null, which is
        // why onDestroy checks each of them.
        if (Contacts.check(getBaseContext())) {
            android.widget.Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, android.widget.Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // These window flags let the alarm appear over the lock screen, turn the display on and
        // keep it on while the window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The wake lock is held until onDestroy releases it.
        ManageWakeLock.acquire(getBaseContext());
        setContentView(R.layout.reminder_alert);
        TextView countdownView = findViewById(R.id.TextView02);

        locationListener = new LocationUpdater(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (hasLocationPermission()) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // Picks the best enabled provider meeting coarse accuracy; the result is null when
            // none is enabled.
            String provider = locationManager.getBestProvider(criteria, true);
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
            // A last known fix is passed on at once so a position exists before the first update.
            // Without one, the fused provider's last location is requested asynchronously.
            if (location != null) {
                locationListener.onLocationChanged(location);
            } else {
                LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                        .addOnSuccessListener(this, new b_2(this, 11));
            }
            if (provider != null) {
                // Updates arrive at most every 1000 ms or after 5 m of movement, and only when a
                // provider was found.
                locationManager.requestLocationUpdates(provider, 1000, 5, locationListener);
            }
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later, notify needs an existing channel. Creating one with an ID that
        // already exists does not add a second one.
        nm.createNotificationChannel(new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH));
        // Tapping the notification reopens this activity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, TimerAlarmActivity.class), PendingIntent.FLAG_IMMUTABLE);
        nm.notify(NOTIFICATION_TIMERALERT, new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.drawable.icon_t)
                .setContentTitle(getString(R.string.timer_complete))
                .setContentText(getString(R.string.timer_complete))
                .setContentIntent(contentIntent)
                .build());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Uses the sound from the setting, or the system default ringtone when none is set.
        Uri soundUri = Uri.parse(prefs.getString(getString(R.string.pref_alarmsound),
                Settings.System.DEFAULT_RINGTONE_URI.toString()));
        alarmSound = new MediaPlayer();
        // A sound that cannot be loaded leaves the alarm with vibration and the countdown.
        try {
            alarmSound.setDataSource(this, soundUri);
            alarmSound.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            alarmSound.setLooping(true);
            alarmSound.prepare();
            alarmSound.start();
        } catch (Exception e) {
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms, vibrates 200 ms, pauses 100 ms, then vibrates 500 ms. Repeat
        // index 0 loops it from the start until cancel.
        vibrator.vibrate(new long[]{100, 200, 100, 500}, 0);

        String alarmtime = prefs.getString(getString(R.string.pref_timeout), null);
        // As on the reminder alarm: under five seconds, empty or missing means 60 seconds.
        if (alarmtime == null || alarmtime.length() == 0 || "0".equals(alarmtime) || "1".equals(alarmtime)
                || "2".equals(alarmtime) || "3".equals(alarmtime) || "4".equals(alarmtime)) {
            alarmtime = "60";
        }
        // start() returns the timer itself, so the field holds the running countdown that
        // onDestroy cancels.
        timer = new SleepCountdownTimer(this, Long.parseLong(alarmtime) * 1000, countdownView).start();

        findViewById(R.id.okbutton).setOnClickListener(this);
    }

    /**
     * OK aborts the alarm: onDestroy stops the countdown before anything is sent.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mapShown = true;
        if (hasLocationPermission()) {
            // The map is centred on the position last saved in preferences instead of waiting for
            // the next update.
            locationListener.onLocationChanged(LocationCoordinates.retrievelocationFromPreferences(getBaseContext()));
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Each resource is checked for null because the early finish in onCreate leaves it unset.
        if (timer != null) {
            timer.cancel();
        }
        if (alarmSound != null) {
            // Releasing the player also ends the looping playback.
            alarmSound.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_TIMERALERT);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        ManageWakeLock.release();
        super.onDestroy();
    }
}
