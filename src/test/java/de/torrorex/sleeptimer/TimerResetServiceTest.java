/*
 * Checks TimerResetService with movement reset on, a sensitivity of 100 and a reset timeout
 * preference of 1. The service listens to a shadow accelerometer, and two readings 20 ms apart
 * that differ enough must make it start SleepTimerService with ACTION_RESET_TIMER. Its executor is
 * shut down and awaited before the check, so any work queued from the sensor events has finished.
 */
package de.torrorex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TimerResetServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void movementAboveSensitivityResetsTheTimer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("movementreset", true)
                .putString("reset_sensitivity", "100").putString("pref_timeou_treset", "1").commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer is added before the service is built, so one is there when the
        // service starts listening.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TimerResetService service = Robolectric.buildService(TimerResetService.class).create().startCommand(0, 1).get();

        // Sensor timestamps are in nanoseconds and elapsedRealtime is in milliseconds, so adding
        // 2000 and multiplying by 1,000,000 gives a time 2 s ahead in nanoseconds.
        long t = (SystemClock.elapsedRealtime() + 2000) * 1_000_000L;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(t).build());
        // 20 ms later: a shake of 10 m/s² gives 10 / 20 * 10000 = 5000, above the sensitivity of 100
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{5f, 5f, 9.8f}).setTimestamp(t + 20_000_000L).build());
        // Shutting down and waiting up to 5 s lets sensor handling still on the executor finish
        // before the started-service queue is read.
        service.executor.shutdown();
        service.executor.awaitTermination(5, TimeUnit.SECONDS);

        // The reset arrives as a service start, and only its action is checked.
        Intent reset = shadowOf(app).getNextStartedService();
        assertEquals(SleepTimerService.ACTION_RESET_TIMER, reset.getAction());
    }
}
