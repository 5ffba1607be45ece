/*
 * Holds one keyguard lock for the whole process. disableKeyguard creates it on first use and
 * disables the lock screen. reenableKeyguard restores the lock screen and drops the lock, so the
 * next disable makes a new one. Both methods are synchronized on the class.
 */
package de.torrorex;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Lets an alarm screen show over the lock screen.
 */
public class ManageKeyguard {

	private static KeyguardManager.KeyguardLock keyguardLock;

	@SuppressWarnings("deprecation")
	public static synchronized void disableKeyguard(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("torrorex");
		}
		keyguardLock.disableKeyguard();
	}

	@SuppressWarnings("deprecation")
	public static synchronized void reenableKeyguard() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}
}
