/*
 * Checks every location fix from the GPS map service against the saved radius centre. On each fix
 * it reloads the radius from tray preferences into the static GPSMapService.radius. It acts only
 * when the distance exceeds that radius. With the radius toggle on and repeat off, it takes a wake
 * lock, marks the alarm active, triggers the alarm and stops the service. With the toggle and
 * repeat both on and no alarm active, it starts an exit countdown instead.
 */
package de.torrorex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import app.solritro.dialogs.ExitCountdownTimer;

import net.grandcentrix.tray.AppPreferences;

/**
 * LocationListener fuer den GPSMap-Dienst.
 */
public final class GPSMapLocationListener implements LocationListener 
{
    public final GPSMapService service;

    public GPSMapLocationListener(GPSMapService service)
    {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Distance in metres from the current fix to the stored centre, as returned by
        // Location.distanceTo.
        float distance = location.distanceTo(service.loadRadiusLocation());

        //neue Einstellungen laden
        AppPreferences mPrefs = new AppPreferences(service.getBaseContext());
        // Defaults to 100 when the key is missing. Reading it on every fix means a changed radius
        // applies from the next fix on.
        GPSMapService.radius = mPrefs.getLong("point_radius_key", 100);

        if(distance > GPSMapService.radius)
        {
            boolean Enabled = mPrefs.getBoolean("togglebtn_radius", false);
            boolean repeat = mPrefs.getBoolean("togglebtn_repeat", false);

            // The single & evaluates both plain booleans, giving the same result as &&.
            if (Enabled & !repeat)
            {
                //Wake/CPU Lock aktivieren
                ManageWakeLock.acquire(service.getBaseContext());

                //Benachrichtigung erzeugen
                Toast.makeText(service.getApplicationContext(), R.string.map_exiting_end, Toast.LENGTH_LONG).show();

                //Alarm
                service.alarmActive = Boolean.TRUE;

                //Alarm auslösen
                GPSMapService.triggerAlarm(service);

                //Dienst  stoppen
                service.stopSelf();
            }

            // The two branches exclude each other through repeat. This one also stays silent while
            // alarmActive is set.
            if (mPrefs.getBoolean("togglebtn_radius", false) & !service.alarmActive & repeat)
            {
                //Benachrichtigung erzeugen
                Toast.makeText(service.getApplicationContext(), R.string.map_exiting_repeat, Toast.LENGTH_LONG).show();

                //Count-Down-Timer
                new ExitCountdownTimer(this).start();
            }
        }
    }
    @Override public void onProviderDisabled(String provider) { }
    @Override public void onProviderEnabled(String provider) { }
    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
}
