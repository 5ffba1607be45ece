/*
 * Uncaught-exception handler whose constructor and callback both ignore their arguments.
 */
package de.torrorex;

import android.content.Context;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	public MyExceptionHandler(Context context, Class<?> c) {

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
