package de.torrorex.log;

/**
 * Logging for the nearby search, written through to android.util.Log while DEBUG is on.
 */
public class Log {

	public static final boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG)
			android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (DEBUG)
			android.util.Log.d(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG)
			android.util.Log.e(tag, msg, tr);
	}
}
