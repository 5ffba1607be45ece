package de.torrorex.sleeptimer;

import android.os.SystemClock;

/**
 * Utility-Methoden für Zeitmessung etc.
 */
public class Utils {
    // Liefert die Zeit seit dem Systemstart in Millisekunden, inklusive Tiefschlafphasen
    public static long getTimeNow() {
        return SystemClock.elapsedRealtime();
        }
}
