/*
 * Writes an uncaught exception's stack trace to the error log, tagged with the activity's class
 * name and the thread's name.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception with its stack trace and the screen it happened on. It does not
 * end the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity myContext;

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		// Printing into a StringWriter turns the full trace, causes included, into one string for
		// the log line.
		exception.printStackTrace(new PrintWriter(stackTrace));
		Log.e("ExceptionHandler", "Crash in " + myContext.getClass().getSimpleName()
				+ " on thread " + thread.getName() + "\n" + stackTrace);
	}
}
