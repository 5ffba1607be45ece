/*
 * Wraps android.util.Log under one fixed tag, with DEBUG switching all output; e ignores its tag
 * argument.
 */
package de.torrorex;

public class Log {
	
	public static final boolean DEBUG = true;
	public static final String LOGTAG = "GPSBG";
	
	public static void v(String msg) {
		if (DEBUG)
			android.util.Log.v(LOGTAG, msg);
	}
	
	public static void e(String tag, String msg) {
		if (DEBUG)
			android.util.Log.e(LOGTAG, msg);
	}

}
