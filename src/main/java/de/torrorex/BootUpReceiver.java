/*
 * Handles a broadcast and does nothing unless the autostart flag in the default SharedPreferences
 * is true. When it is, it opens GPSBodyGuardActivity and then reads two flags from the tray store.
 * The timer service starts only if is_service_timer_running is true, and the reset service starts
 * only if movementreset is true as well.
 */
package de.torrorex;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.torrorex.sleeptimer.SleepTimerService;
import de.torrorex.sleeptimer.TimerResetService;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.provider.ContentProviderStorage;

/**
 * BroadcastReceiver that starts the GPSBodyGuard on boot
 */
public class BootUpReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intentBoot) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs
				.getBoolean(context.getString(R.string.pref_autostart), false)) {

			// Only Start the GPSBodyGuard on BOOT when set as autostart
			final Intent intent = new Intent(context, GPSBodyGuardActivity.class);
			// NEW_TASK is required because a receiver's context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);

			// Start TimerService to init service structure
			Intent intentTimer = new Intent(context, SleepTimerService.class);
			intentTimer.setAction("de.gpsbodyguard.sleeptimer.ACTION_TIMER_UPDATE");
			// Both PendingIntents use request code 1, but they target different service classes,
			// so neither replaces the other.
			PendingIntent timerIntent = PendingIntent.getService(context, 1,
					intentTimer, PendingIntent.FLAG_IMMUTABLE);
			Intent resetTimerService = new Intent(context,
					TimerResetService.class);
			PendingIntent resetTimerIntent = PendingIntent.getService(context,
					1, resetTimerService, PendingIntent.FLAG_IMMUTABLE);
			try {
				AbstractTrayPreference<ContentProviderStorage> preferenceStorage = new AppPreferences(context);
				boolean is_service_timer_running = preferenceStorage.getBoolean(
						"is_service_timer_running", false);
				boolean Movement_Reset = preferenceStorage.getBoolean(
						"movementreset", false);
				if (is_service_timer_running) {
					timerIntent.send();
					if (Movement_Reset) {
						resetTimerIntent.send();
					}
				}
			} catch (PendingIntent.CanceledException e) {
				// A canceled PendingIntent is rethrown as unchecked, so it escapes onReceive.
				throw new RuntimeException(e);
			}
		}
	}

}
