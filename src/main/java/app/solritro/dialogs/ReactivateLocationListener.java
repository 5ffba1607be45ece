/*
 * Serves as the location callback for the Reactivate service. Each new fix is saved to
 * AppPreferences, and then the service is moved back to the foreground. When a provider is
 * disabled, the service's saved location is used instead; enabling a provider or a status change
 * does nothing.
 */
package app.solritro.dialogs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.torrorex.Reactivate;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public final class ReactivateLocationListener implements LocationListener {
    public final Reactivate reactivate;

    @Override
    public final void onStatusChanged(String str, int status, Bundle bundle) {
    }

    public ReactivateLocationListener(Reactivate reactivate) {
        this.reactivate = reactivate;
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onProviderDisabled(String str) {
        Reactivate reactivate = this.reactivate;
        reactivate.getSavedLocation();
    }

    @Override
    public final void onLocationChanged(Location location) {
        Reactivate reactivate = this.reactivate;
        try {
            // Coordinates are narrowed to float, which keeps about seven significant digits: near
            // 48 degrees, adjacent float values are roughly 0.000004 degrees apart.
            float latitude = (float) location.getLatitude();
            float longitude = (float) location.getLongitude();
            Preferences<TrayItem, ContentProviderStorage> appPreferences = new AppPreferences(reactivate.getBaseContext());
            appPreferences.put("POINT_LATITUDE_KEY", latitude);
            appPreferences.put("POINT_LONGITUDE_KEY", longitude);
            boolean isFromMockProvider = location.isFromMockProvider();
            // MOK records whether this fix came from a mock provider.
            new AppPreferences(reactivate.getBaseContext()).put("MOK", isFromMockProvider);
        } catch (Exception e) {
        }
        // Runs after the save attempt whether or not it threw.
        reactivate.startForegroundWithActions();
    }
}
