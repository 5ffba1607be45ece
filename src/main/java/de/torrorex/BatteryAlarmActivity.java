/*
 * Runs a full-screen battery alarm. After localizing resources it leaves with a toast when
 * Contacts.check holds; otherwise it loads the stored location, finds a location provider,
 * requests updates and shows a map with a marker. Next it posts a notification, plays the chosen
 * sound, vibrates in a repeating pattern and starts a BatteryAlarmTimer countdown. Location fixes
 * flow through BatteryAlarmLocationListener and saveLocation into preferences, and onResume reads
 * them back into lastLocation for the map. onDestroy undoes each of these steps and returns to
 * GPSBodyGuardActivity.
 */
package de.torrorex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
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

import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class BatteryAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {
   /**
    * Chosen from coarse-accuracy criteria whether or not the provider is enabled; it is used only
    * for the last known location.
    */
   public String bestProvider;
   /**
    * Read from preferences in onCreate and onResume; onMapReady dereferences it for the marker and
    * the camera.
    */
   public Location lastLocation;
   public BatteryAlarmLocationListener locationListener;
   public GoogleMap map;
   /**
    * Becomes true only after onMapReady has placed the marker.
    */
   public Boolean mapReady = false;
   public LocationManager locationManager;
   public static String hour;
   public static String min;
   public static String sec;
   /**
    * The timeout in seconds, kept as a string; it is parsed with Long.parseLong when the countdown
    * starts.
    */
   public String alarmtime;
   public MediaPlayer alarmPlayer;
   /**
    * Stays null if onCreate returns early, which is why onDestroy checks it.
    */
   public CountDownTimer countdown;
   /**
    * The same id is used to post the notification in onCreate and to cancel it in onDestroy.
    */
   public static final int NOTIFICATION_BATTERYALERT = 9;

   /**
    * The channel id "default" must match the one the notification builder uses. Creating a channel
    * whose id already exists only updates its name and description, so calling this on every
    * onCreate does not duplicate it. Channels require API 26.
    */
   public void initChannels(Context context) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      String channelDescription = "Channel description";
      NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
      channel.setDescription(channelDescription);
      notificationManager.createNotificationChannel(channel);
   }

   /**
    * Callers narrow the coordinates to float, which keeps only about seven significant digits.
    */
   public final void saveLocation(float lat, float lon) {
      AppPreferences appPrefs = new AppPreferences(this.getBaseContext());
      appPrefs.put("POINT_LATITUDE_KEY", lat);
      appPrefs.put("POINT_LONGITUDE_KEY", lon);
   }

   /**
    * Serves as the fallback when the platform provider has no cached fix. Without either location
    * permission it returns without asking. The result arrives asynchronously, and tying the
    * listener to this activity removes it when the activity stops.
    */
   public final void requestLastLocation() {
      FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      client.getLastLocation().addOnSuccessListener(this, new cz.msebera.android.httpclient.protocol.b_2(this, 5));
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
      String keyScreenOn = this.getBaseContext().getString(R.string.pref_wakescreen);
      // pref_wakescreen defaults to true, so unless it is turned off the alarm turns the screen
      // on, keeps it on and shows over the lock screen.
      if (preferences.getBoolean(keyScreenOn, true)) {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                         WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                         WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                         WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                         WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      }
   }

   @Override
   public void onBackPressed() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppPreferences appPrefs = new AppPreferences(this.getBaseContext());
      Locale myLocale;
      // Uses the same forced-English or system-language switch as BatteryActivity, applied before
      // any layout is inflated.
      if (appPrefs.getBoolean("pref_override_language", false)) {
         myLocale = com.sun.mail.imap.x_2.n("en");
         Configuration config = new Configuration();
         config.locale = myLocale;
         this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
      } else {
         myLocale = com.sun.mail.imap.x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
         Configuration config = new Configuration();
         config.locale = myLocale;
         this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
      }

      // finish() only schedules the close, so onCreate returns after the toast.
      if (Contacts.check(this.getBaseContext())) {
         Toast.makeText(this.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
         this.finish();
         return;
      }

      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      Log.v("BatteryAlarmActivity: onCreate()");
      // The channel must exist before the notification below is posted to it.
      this.initChannels(this.getBaseContext());
      this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(this.getBaseContext());
      this.locationListener = new BatteryAlarmLocationListener(this);
      this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
      Criteria mCriteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);
      // With enabledOnly set to false, a disabled provider can be chosen; the update request
      // further down asks again, this time for enabled providers only.
      this.bestProvider = this.locationManager.getBestProvider(mCriteria, false);
      // Without fine or coarse permission, onCreate ends here, before setContentView, so the
      // screen, notification, sound and countdown never start.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      // A cached fix is passed straight to the listener and stored; when there is none, the fused
      // client is asked instead.
      Location location = this.locationManager.getLastKnownLocation(this.bestProvider);
      if (location != null) {
         this.locationListener.onLocationChanged(location);
         this.saveLocation((float) location.getLatitude(), (float) location.getLongitude());
      } else {
         this.requestLastLocation();
      }

      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      String updateProvider = this.locationManager.getBestProvider(mCriteria, true);
      if (updateProvider != null) {
         // Updates arrive no more often than every 1000 ms and only after 5 m of movement, and
         // they go to the same listener.
         this.locationManager.requestLocationUpdates(updateProvider, 1000L, 5.0F, this.locationListener);
      }
      // Held for the alarm's lifetime; onDestroy calls release.
      ManageWakeLock.acquire(this.getBaseContext());
      this.setContentView(R.layout.battery_alert);
      TextView countdown = (TextView) this.findViewById(R.id.TextView02);
      countdown.setText("TEST");
      SupportMapFragment mMapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
      // The map arrives asynchronously in onMapReady.
      mMapFragment.getMapAsync(this);
      SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      alarmtime = mPrefs.getString(this.getString(R.string.pref_timeout), null);
      // The single | evaluates every test; equals with a null argument is just false, so only the
      // first test handles null. A missing or empty value, or one from 0 to 4, becomes 60: "3"
      // becomes 60, while "30" stays.
      if (alarmtime == null | "1".equals(alarmtime) | "2".equals(alarmtime) | "3".equals(alarmtime) | "4".equals(alarmtime) | "".equals(alarmtime) | "0".equals(alarmtime)) {
         alarmtime = "60";
      }

      String defaultRingtone = Settings.System.DEFAULT_RINGTONE_URI.toString();
      // If no sound is stored, the system's default ringtone is used.
      Uri alarmSound = Uri.parse(mPrefs.getString(this.getBaseContext().getString(R.string.pref_alarmsound), defaultRingtone));
      Intent notificationIntent = new Intent(this.getBaseContext(), BatteryAlarmActivity.class);
      // FLAG_IMMUTABLE is required for PendingIntents from API 31; tapping the notification
      // reopens this activity.
      PendingIntent contentIntent = PendingIntent.getActivity(this.getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
      // Durations in ms that alternate between off and on, starting with a 100 ms delay. There are
      // 19 values, so the pattern ends on a 1000 ms pause, and one cycle lasts 4800 ms.
      long[] patternVibrate = new long[]{100L, 100L, 200L, 100L, 200L, 100L, 200L, 500L, 200L, 500L, 200L, 500L, 200L, 100L, 200L, 100L, 200L, 100L, 1000L};
      NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this.getBaseContext(), "default");
      // With auto-cancel off, a tap does not remove the notification; it stays until onDestroy
      // cancels it.
      notifyBuilder.setAutoCancel(false).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon_b).setTicker(this.getBaseContext().getText(R.string.timer_akku_complete)).setContentTitle(this.getBaseContext().getString(R.string.timer_akku_complete)).setContentText(this.getBaseContext().getString(R.string.timer_akku_complete)).setLights(Color.RED, 500, 500).setVibrate(patternVibrate).setContentIntent(contentIntent).setOngoing(false).setContentInfo("");
      NotificationManager notificationManager = (NotificationManager) this.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
      Notification note = notifyBuilder.build();
      notificationManager.notify(NOTIFICATION_BATTERYALERT, note);
      String keyVibrate = this.getBaseContext().getString(R.string.pref_vibrate);
      boolean vibrate = mPrefs.getBoolean(keyVibrate, false);

      try {
         alarmPlayer = new MediaPlayer();
         alarmPlayer.setDataSource(this, alarmSound);
         AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
         // Asks for transient focus on the alarm stream; onDestroy gives it up with the same null
         // listener.
         boolean audioResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

         // With vibrate on, the sound plays on alarm usage only if focus was granted. With vibrate
         // off, it plays on the ring stream only if the ring volume is above zero, so a silenced
         // ringer keeps this branch quiet. Vibration below starts in every case.
         if (vibrate) {
            if (audioResult) {
               @SuppressLint("InlinedApi") AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
               alarmPlayer.setAudioAttributes(audioAttributes);
               alarmPlayer.setLooping(true);
               // Audio attributes and stream type must be set before prepare to take effect.
               alarmPlayer.prepare();
               alarmPlayer.setVolume(1.0F, 1.0F);
               alarmPlayer.start();
            }
         } else if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            alarmPlayer.setLooping(true);
            alarmPlayer.prepare();
            alarmPlayer.setVolume(1.0F, 1.0F);
            alarmPlayer.start();
         }
      } catch (Exception x) {
      }

      Vibrator v = (Vibrator) this.getBaseContext().getSystemService(VIBRATOR_SERVICE);
      // Repeat index 0 loops the whole 4800 ms pattern until onDestroy cancels it.
      v.vibrate(patternVibrate, 0);
      // countdown here is the local TextView, not the field. The timeout is in seconds, so "60"
      // gives 60000 ms.
      this.countdown = new BatteryAlarmTimer(this, Long.parseLong(alarmtime) * 1000L, countdown).start();
      Button okButton = (Button) this.findViewById(R.id.okbutton);
      okButton.setOnClickListener(new androidx.appcompat.app.a_2(this, 16));
   }

   @Override
   public void onDestroy() {
      // The countdown and the player are null when onCreate returned early, hence these checks.
      if (countdown != null) {
         countdown.cancel();
      }
      // Pairs with the ManageWakeLock.acquire calls in onCreate and onResume.
      ManageWakeLock.release();
      ManageKeyguard.reenableKeyguard();
      if (alarmPlayer != null) {
         // A player that never started is released without calling stop.
         if (alarmPlayer.isPlaying()) {
            alarmPlayer.stop();
         }
         alarmPlayer.release();
      }
      ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
      NotificationManager notificationManager = (NotificationManager) this.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(NOTIFICATION_BATTERYALERT);
      Vibrator v = (Vibrator) this.getBaseContext().getSystemService(VIBRATOR_SERVICE);
      v.cancel();
      this.stopService(new Intent(this.getBaseContext(), LocationListener.class));
      this.stopService(new Intent(this.getBaseContext(), LocationManager.class));
      this.stopService(new Intent(this.getBaseContext(), LocationProvider.class));
      // Without permission, it finishes here, skipping the removal of updates and the return to
      // GPSBodyGuardActivity.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         super.onDestroy();
         return;
      }

      // locationManager is null when onCreate left at the contacts check.
      if (this.locationManager != null) this.locationManager.removeUpdates(this.locationListener);
      this.locationManager = null;
      Intent backIntent = new Intent(this.getBaseContext(), GPSBodyGuardActivity.class);
      // CLEAR_TOP finishes any activities above an existing GPSBodyGuardActivity in the task
      // instead of stacking a new one.
      backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.startActivity(backIntent);
      super.onDestroy();
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      this.map = googleMap;
      this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      this.map.getUiSettings().setZoomControlsEnabled(true);
      // Without permission, the map shows only the zoom controls.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      this.map.setMyLocationEnabled(true);
      // Each call adds a marker, and onResume requests the map again, so earlier markers are
      // cleared first.
      this.map.clear();
      // Four decimals for the marker title, for example 52.520008 formats as 52.5200.
      DecimalFormat mLocFormat = new DecimalFormat("#0.0000");
      String mLatitudeText = mLocFormat.format(this.lastLocation.getLatitude());
      String mLongitudeText = mLocFormat.format(this.lastLocation.getLongitude());
      GoogleMap targetMap = this.map;
      MarkerOptions markerOptions = com.sun.mail.imap.x_2.e("Lat.: ", mLatitudeText, " | Long: ", mLongitudeText, (new MarkerOptions()).position(new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude())));
      com.sun.mail.imap.x_2.p(R.drawable.icon, markerOptions, targetMap);
      // Zoom 17 closes in on the stored location, not necessarily on the newest fix.
      this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()), 17.0F));
      this.mapReady = true;
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Acquires the wake lock again on every resume, including the first one after onCreate.
      ManageWakeLock.acquire(this.getBaseContext());
      this.lastLocation = LocationCoordinates.retrievelocationFromPreferences(this.getBaseContext());
      Criteria mCriteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);
      this.bestProvider = this.locationManager.getBestProvider(mCriteria, false);
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      // Repeats onCreate's cached-fix-or-fused fallback, so a fix is stored each time the screen
      // returns.
      Location location = this.locationManager.getLastKnownLocation(this.bestProvider);
      if (location != null) {
         this.locationListener.onLocationChanged(location);
         this.saveLocation((float) location.getLatitude(), (float) location.getLongitude());
      } else {
         this.requestLastLocation();
      }

      SupportMapFragment mMapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
      // Requesting the map again reruns onMapReady, which redraws the marker from the newly read
      // lastLocation.
      mMapFragment.getMapAsync(this);
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
   }
}
