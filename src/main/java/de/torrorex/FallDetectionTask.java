package de.torrorex;

import android.util.Log;

import java.util.TimerTask;

import net.grandcentrix.tray.AppPreferences;

/**
 * Timer task run on every tick. fallFlag 'N' arms the fall check, a hit sets 'Y', and resetRunnable
 * re-arms it 2 s later.
 */
public final class FallDetectionTask extends TimerTask {


    public final FallDetectorService service;
    public FallDetectionTask(FallDetectorService service) {
        this.service = service;
    }
    @Override
    public final void run() {
        // Low-pass filter of the orientation values
        service.filtered[0] = 0.98f * service.previousFiltered[0] + 0.01999998f * service.acceleration[0];
        service.filtered[1] = 0.98f * service.previousFiltered[1] + 0.01999998f * service.acceleration[1];
        service.filtered[2] = 0.98f * service.previousFiltered[2] + 0.01999998f * service.acceleration[2];

        // Read the gravity components
        float ax = service.gravity[0];
        float ay = service.gravity[1];
        float az = service.gravity[2];

        // Calculate the magnitude of the acceleration
        double accelerationMagnitude = Math.sqrt(ax * ax + ay * ay + az * az);

        // Check if the acceleration exceeds the threshold and fallFlag = N
        if (accelerationMagnitude > service.threshold && service.fallFlag == 'N') {

            float dx = service.filtered[0];

            // Treats the filtered values as radians, so π/4 becomes 45.
            service.pitch = (float) (180.0f * service.filtered[1] / Math.PI);
            service.roll = (float) (180.0f * service.filtered[2] / Math.PI);

            // Make the degree positive
            if (service.pitch < 0) {
                service.pitch = service.pitch * -1;
            }
            if (service.roll < 0) {
                service.roll = service.roll * -1;
            }

            /**
             * CRITICAL DEGREE RANGE:
             * Check if phone is close to horizontal position
             * When the phone is laying in 45 plane or less it's dangerous
             * In this state we show a warning and start the alarm if enabled in the settings
             */
            if (service.pitch < 45) {
                Log.d("Degree1:", "" + service.pitch);
                Log.d("Degree2:", "" + service.roll);
                service.handler.post(new FallCriticalToast(this));
                // Only start the Alarm when the user enabled it
                // Otherwise the service is just working
                AppPreferences appPrefs = new AppPreferences(service.getBaseContext());
                boolean enabled = appPrefs.getBoolean("togglebtn_onoff_fall", false);
                if (enabled) {
                    FallDetectorService.triggerAlarm(service);
                    Log.d("Panic Service", "ALARM() Aufruf");
                }
            }
            /**
             * UNCRITICAL DEGREE RANGE:
             * Phone is more up or oriented to the side
             * Depending on the settings this position counts as safe or as critical
             */
            else {
                // Check whether the upright/side position counts as safe
                AppPreferences appPrefs = new AppPreferences(service.getBaseContext());
                // Defaults to true, so upright or side positions count as safe unless the setting
                // is cleared.
                boolean enabled = appPrefs.getBoolean(service.getString(R.string.pref_fall_90degree), true);
                if (enabled) {
                    service.handler.post(new FallSavedToast(this));
                } else {
                    service.handler.post(new FallCriticalWarningToast(this));

                    // Only start the Alarm when the user enabled it
                    // Otherwise the service is just working
                    boolean enabled1 = appPrefs.getBoolean("togglebtn_onoff_fall", false);
                    if (enabled1) {
                        FallDetectorService.triggerAlarm(service);
                        Log.d("Panic Service", "ALARM() Aufruf");
                    }
                }
            }
            // Set in every branch, so one event gives a single toast or alarm until the 2000 ms
            // reset.
            service.fallFlag = 'Y';
            Log.d("Delay", "Delay Start**********");
            service.delayHandler.postDelayed(service.resetRunnable, 2000);
        }
        // Calculate the tilt here ;)
        service.tilt = FallDetectorService.computeOrientation(service.filtered);

        // Save filtered values
        System.arraycopy(service.filtered, 0, service.previousFiltered, 0, 3);
    }
}
