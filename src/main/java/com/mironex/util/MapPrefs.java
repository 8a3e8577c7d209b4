package com.mironex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences file "map_prefs" for the offline map state, the in-app database versions and
 * the API version details of the update check. Missing keys read as null, false or 0.
 */
public class MapPrefs {

	private static MapPrefs mInstance = null;

	private final SharedPreferences mPrefs;

	private MapPrefs(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("map_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized MapPrefs getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MapPrefs(context);
		}
		return mInstance;
	}

	public String getString(String key) {
		return mPrefs.getString(key, null);
	}

	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key) {
		return mPrefs.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}
}
