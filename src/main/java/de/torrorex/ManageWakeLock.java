/*
 * Holds one static wake lock. acquire returns early while it is held; otherwise it creates a full
 * wake lock that turns the screen on and acquires it with no timeout. release frees it and clears
 * the field, so the next acquire builds a new one.
 */
package de.torrorex;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on and wakes it while an alarm screen is shown.
 */
public class ManageWakeLock {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static synchronized void acquire(Context context) {
		if (wakeLock != null && wakeLock.isHeld()) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "torrorex:alarm");
		wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
