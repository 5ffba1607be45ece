/*
 * Watches the accelerometer from a foreground service and, when movement is strong enough, submits
 * a b_2 task to a single background thread, at most once per timeout window. onCreate loads the
 * threshold, the timeout and the on/off switch from the default shared preferences and from the
 * Tray preferences, and both listener callbacks route later changes through applyPreference.
 * onStartCommand must follow onCreate: it posts the notification, registers the sensor and reseeds
 * the sample state that onSensorChanged compares against. The settings fields are volatile because
 * listener callbacks write them while sensor callbacks read them.
 */
package de.torrorex.sleeptimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.activity.b_2;
import androidx.preference.PreferenceManager;

import de.torrorex.R;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

public class TimerResetService extends Service
        implements SensorEventListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnTrayPreferenceChangeListener {

    /**
     * Previous accelerometer sample; onSensorChanged compares each new reading with it and then
     * overwrites it.
     */
    public float lastX, lastY, lastZ;
    /**
     * lastEventTimestamp holds the previous event time in nanoseconds, while lastResetTime holds
     * the last trigger time in milliseconds, the unit onSensorChanged converts to before
     * comparing.
     */
    public long lastEventTimestamp = 0L, lastResetTime = 0L;
    /**
     * True until the first event after onStartCommand has seeded lastX, lastY and lastZ, so no
     * speed is computed against stale or zero values.
     */
    public boolean firstSample = true;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public SharedPreferences defaultPrefs;
    public AppPreferences trayPrefs;
    public ExecutorService executor;
    // Thread-sichere Volatile Felder!
    public volatile float sensitivity = 700f;
    /**
     * Minimum gap in milliseconds between two triggers; the preferences store it in seconds and
     * the loaders multiply by 1000.
     */
    public volatile long timeoutMillis = 10000L;
    public static final int FLAG_NONE = 0;
    /**
     * Master switch; when false, movement is still measured but never triggers.
     */
    public volatile boolean movementResetEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // One worker thread, so submitted tasks run one after another and never on the sensor
        // callback thread.
        executor = Executors.newSingleThreadExecutor();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        // Erzeuge Notification Channel
        NotificationChannel ch = new NotificationChannel(
                "timer_reset_channel", "Timer\u00A0Reset Service", NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(ch);
        // Without an accelerometer the service stops itself before any preference listener is
        // registered, which is why onDestroy checks those fields for null.
        if (accelerometer == null) {
            stopSelf();
            return;
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        defaultPrefs.registerOnSharedPreferenceChangeListener(this);
        trayPrefs = new AppPreferences(getApplicationContext());
        trayPrefs.registerOnTrayPreferenceChangeListener(this);

        // The loads below use this local instance and a local SharedPreferences; the fields above
        // serve the listeners and their unregistering.
        AppPreferences trayPrefs = new AppPreferences(getApplicationContext());

        // RESET SENSITIVITY
// 1. Versuch: als String aus DefaultPrefs
// 2. Versuch: als Float aus DefaultPrefs
// 3. Versuch: als Float aus TrayPrefs
// 4. Fallback: Default 700f
        float defaultSensitivity = trayPrefs.getFloat("reset_sensitivity", 700f);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        float sensitivity = defaultSensitivity;
        try {
            // Lookup order: a string in the default preferences wins, a float there comes second,
            // and the Tray float, read above with 700 as its own default, is the fallback.
            // Example: a stored string "350" gives 350f; a stored Float 350f makes getString throw
            // ClassCastException, and getFloat then yields 350f.
            String sens = defaultPrefs.getString("reset_sensitivity", String.valueOf(defaultSensitivity));
            sensitivity = Float.parseFloat(sens);
        } catch (ClassCastException | NumberFormatException e) {
            try {
                // If the stored value is neither a string nor a float, the Tray value set before
                // the try remains.
                sensitivity = defaultPrefs.getFloat("reset_sensitivity", defaultSensitivity);
            } catch (ClassCastException ignored) {}
        }
        this.sensitivity = sensitivity;

// PAUSE / TIMEOUT
// Gleiche Vorgehensweise wie oben
        int defaultTimeout = trayPrefs.getInt("pref_timeou_treset", 10);
        long timeout = defaultTimeout;
        SharedPreferences defaultPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Same order as for the sensitivity, but in whole seconds: "7.5" fails parsing and
            // falls through to getInt, which throws for a string, so the Tray value stays.
            String timoutStr = defaultPrefs2.getString("pref_timeou_treset", String.valueOf(defaultTimeout));
            timeout = Long.parseLong(timoutStr);
        } catch (ClassCastException | NumberFormatException e) {
            try {
                timeout = defaultPrefs2.getInt("pref_timeou_treset", defaultTimeout);
            } catch (ClassCastException ignored) {}
        }
        // Converts seconds to milliseconds, e.g. the default 10 becomes 10000.
        this.timeoutMillis = timeout * 1000L;

        // Lade Bewegungsreset-Status (defaultPrefs bevorzugt, Tray als Fallback)
        movementResetEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("movementreset", trayPrefs.getBoolean("movementreset", false));
    }

    @Override
    public void onDestroy() {
        // Sensor and preference callbacks are unregistered before the executor goes down;
        // shutdownNow interrupts a running task and drops queued ones.
        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (defaultPrefs != null) defaultPrefs.unregisterOnSharedPreferenceChangeListener(this);
        if (trayPrefs != null) trayPrefs.unregisterOnTrayPreferenceChangeListener(this);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The value is fetched through getAll because its stored type is not known here; a removed
        // key yields null and is ignored, keeping the current setting.
        Object value = prefs.getAll().get(key);
        if (value != null) {
            applyPreference(value, key);
        }
    }

    @Override
    public void onTrayPreferenceChanged(Collection<TrayItem> items) {
        // Each changed item is applied in turn; a null value becomes the string "null", which
        // fails number parsing and turns the switch off.
        for (TrayItem item : items) {
            String key = item.key();
            Object value = item.value();
            applyPreference(value, key);
        }
    }

    /**
     * Converts a raw value for one of three keys into the matching field; other keys do nothing.
     * An unparsable value such as "abc" leaves the field unchanged. The timeout accepts only whole
     * numbers: "15" gives 15000 ms, while 15.0 becomes "15.0", throws and is ignored. The switch
     * is true only for a Boolean true or the text "true" in any case.
     */
    public final void applyPreference(Object value, String key) {
        try {
        switch (key) {
            case "reset_sensitivity":
                sensitivity = (value instanceof Number)
                        ? ((Number) value).floatValue()
                        : Float.parseFloat(String.valueOf(value));
                break;
            case "pref_timeou_treset":
                timeoutMillis = Integer.parseInt(String.valueOf(value)) * 1000L;
                break;
            case "movementreset":
                movementResetEnabled = Boolean.parseBoolean(String.valueOf(value));
                break;
        }
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // PendingIntent zum Öffnen der Timer-Activity
        Intent open = new Intent(getApplicationContext(), SleepTimerActivity.class);
        // Tapping the notification opens SleepTimerActivity; FLAG_NONE adds nothing, so only
        // FLAG_IMMUTABLE applies.
        PendingIntent pi = PendingIntent.getActivity(
                getApplicationContext(), 0, open, FLAG_NONE | PendingIntent.FLAG_IMMUTABLE);

        // Notification für Foreground-Service bauen
        Notification note = new Notification.Builder(this, "timer_reset_channel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.toast_timer_reset))
                .setSmallIcon(R.drawable.icon_t)
                .setContentIntent(pi)
                .setOngoing(true)
                .build();
        // Promotes the service to the foreground using the channel created in onCreate.
        startForeground(5780, note);

        // Sensor registrieren (z. B. alle 20ms)
        sensorManager.registerListener(this, accelerometer, 20_000, 1_000_000);

        // Sample-Status zurücksetzen
        firstSample = true;
        // Together with firstSample this makes the first event after each start only seed the
        // baseline.
        lastEventTimestamp = 0L;
        // Setze, als ob gerade gereset wurde (damit direkt nach Start nach Timeout reagiert wird)
        lastResetTime = SystemClock.elapsedRealtime();
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        long now = event.timestamp;
        long dt = now - lastEventTimestamp;
        // Equal or older timestamps, as with duplicate or out-of-order events, are skipped but
        // still become the new reference time.
        if (dt <= 0) { lastEventTimestamp = now; return; }
        lastEventTimestamp = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (firstSample) {
            firstSample = false;
            lastX = x; lastY = y; lastZ = z;
            return;
        }
        // Converts the nanosecond gap to milliseconds, so a 20 ms gap gives dts = 20.
        float dts = dt / 1_000_000f;
        if (dts == 0) return;
        // Only the change in the sum of the axes counts, so opposite changes on two axes cancel
        // out. Example: a sum rising from 9.8 to 11.2 over 20 ms gives 1.4 / 20 * 10000 = 700,
        // which meets the default sensitivity, since only a strictly smaller speed returns.
        float sumTotal = Math.abs(x + y + z - lastX - lastY - lastZ);
        float speed = (sumTotal / dts) * 10_000f;
        // The baseline moves before the threshold checks, so every event is compared with the one
        // just before it, not with the last trigger.
        lastX = x; lastY = y; lastZ = z;
        if (speed < sensitivity) return;
        if (!movementResetEnabled) return;  // <--- Bewegungsreset nur, wenn Schalter AN
        // Dividing the nanosecond event time gives milliseconds to compare with lastResetTime,
        // which onStartCommand seeded from elapsedRealtime. Example: with a 10000 ms timeout, a
        // last reset at 50000 and now at 58000, the gap of 8000 is too small and the event is
        // dropped.
        long nowMillis = now / 1_000_000L;
        if (nowMillis - lastResetTime < timeoutMillis) return;
        // Recording the time before submitting makes every event inside the next window return
        // early, even while the task is still queued.
        lastResetTime = nowMillis;
        executor.submit(new b_2(this, 17));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
