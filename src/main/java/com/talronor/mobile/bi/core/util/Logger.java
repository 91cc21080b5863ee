package com.talronor.mobile.bi.core.util;

import android.util.Log;

/**
 * Application log: static calls passed on to android.util.Log under the caller's tag.
 */
public class Logger {
	/**
	 * Writes an info message.
	 */
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Writes an error message.
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Writes an error message with the exception's stack trace.
	 */
	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
