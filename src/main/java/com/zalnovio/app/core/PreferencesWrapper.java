/*
 * Keeps the app's default shared preferences in one static field for string lookups; init must run
 * first, or getStringValue throws NullPointerException.
 */
package com.zalnovio.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesWrapper {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getStringValue(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
