/*
 * Feeds the fall detector service accelerometer readings through a shadow sensor and checks how it
 * reacts. A hard impact while lying flat opens the fall alarm with a critical toast and rearms
 * after 2 s. An upright impact counts as safe unless the 90-degree setting is cleared on the
 * settings screen. Each reading is followed by a real sleep and, for impacts, a main-looper idle
 * that runs what the service posted.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.preference.CheckBoxPreference;
import android.hardware.SensorManager;

import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FallDetectorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered with the sensor manager in setUp, before the service is created, so the service
     * finds an accelerometer when it starts.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ServiceController<FallDetectorService> controller;

    @Before
    public void setUp() {
        // Stored before the service is created, so the service starts with the switch already on.
        new AppPreferences(app).put("togglebtn_onoff_fall", true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        controller = Robolectric.buildService(FallDetectorService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // Ends the service after each test, since every test builds its own.
        controller.destroy();
    }

    /** Feeds one accelerometer reading and lets the detector's timer run for the given time. */
    private void feed(float x, float y, float z, long millis) throws InterruptedException {
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        Thread.sleep(millis);
    }

    /** An impact: waits until the detector has taken it, then runs what it posted. */
    private void impact(float x, float y, float z) throws InterruptedException {
        feed(x, y, z, 0);
        // Polls at most 100 × 20 ms = 2 s for fallFlag to leave 'N'; if it never does, the loop
        // just ends and the later assertions fail.
        for (int i = 0; i < 100 && controller.get().fallFlag == 'N'; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void flatHardImpactOpensTheAlarm() throws Exception {
        // 40 on z alone: lying flat with an acceleration about four times gravity's 9.81.
        impact(0f, 0f, 40f);

        PanicAlarmTestSupport.nextStarted(app, FallDetectionAlarmActivity.class);
        assertEquals(app.getString(R.string.fall_movement_critical), ShadowToast.getTextOfLatestToast());
        // armed again 2 s later
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The flag is back at 'N', the value the impact loop above waits on.
        assertEquals('N', controller.get().fallFlag);
    }

    @Test
    public void uprightImpactInSafePositionRaisesNoAlarm() throws Exception {
        new AppPreferences(app).put(app.getString(R.string.pref_fall_90degree), true);
        // upright at rest long enough for the filtered pitch to pass 45 degrees, then the impact
        feed(0f, 9.81f, 0f, 1500);
        impact(0f, 40f, 0f);

        assertEquals(app.getString(R.string.fall_movement_save), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uprightImpactWithTheSettingClearedOpensTheAlarm() throws Exception {
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        ((CheckBoxPreference) settings.findPreference(app.getString(R.string.pref_fall_90degree))).setChecked(false);
        feed(0f, 9.81f, 0f, 1500);
        impact(0f, 40f, 0f);

        assertEquals(app.getString(R.string.fall_movement_critical), ShadowToast.getTextOfLatestToast());
        PanicAlarmTestSupport.nextStarted(app, FallDetectionAlarmActivity.class);
    }
}
