/*
 * Reads and writes single string, boolean and int settings in one app-private preferences file,
 * fetched through the given context on each call; writes use apply, so they save in the
 * background.
 */
package com.mironex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in the private preferences file "hiq_prefs". Missing keys read
 * as null, false or 0.
 */
public class HIQSharedPrefrence {

	private static final String PREFS_NAME = "hiq_prefs";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, Context context) {
		return getPrefs(context).getString(key, null);
	}

	public static void putString(String key, String value, Context context) {
		// apply returns at once; a getString straight after already sees the new value in memory.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, Context context) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value, Context context) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, Context context) {
		return getPrefs(context).getInt(key, 0);
	}

	public static void putInt(String key, int value, Context context) {
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static void clearStringData(String key, Context context) {
		// Removes the key whatever its type, so a later get returns its default.
		getPrefs(context).edit().remove(key).apply();
	}
}
