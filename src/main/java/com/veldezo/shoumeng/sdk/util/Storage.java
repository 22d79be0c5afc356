/*
 * Wraps one private SharedPreferences file. Each call to of creates a new wrapper, and all
 * wrappers read and write the same values. putString uses commit, which writes synchronously
 * before returning, so the value is stored by the time the next line runs.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class Storage {

	private static final String NAME = "sdk_storage";

	private SharedPreferences preferences;

	private Storage(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static Storage of(Context context) {
		return new Storage(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	public String getString(String key) {
		// Returns null when the key was never stored, so callers must handle null.
		return preferences.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
