/*
 * Forwards debug, verbose, warning and error messages to android.util.Log under the caller's tag.
 */
package com.mironex.util;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log.
 */
public class HIQLog {

	public static void d(String tag, String msg) {
		// String.valueOf makes a null message log as the text "null" rather than passing null on.
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}
}
