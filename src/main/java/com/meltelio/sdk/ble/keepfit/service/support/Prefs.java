/*
 * A typed wrapper over one private SharedPreferences file named after the app package. init must
 * run before put or get, because the static prefs field stays null until then. The type of the
 * value or of the default picks the typed setter or getter.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * 存入key
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Types without their own setter are stored as their toString() text and must be read back
		// with a String default.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}

		editor.apply();
	}

	public static Object get(String key, Object defaultObj) {
		if (defaultObj instanceof String) {
			return prefs.getString(key, (String) defaultObj);
		} else if (defaultObj instanceof Integer) {
			return prefs.getInt(key, (Integer) defaultObj);
		} else if (defaultObj instanceof Boolean) {
			return prefs.getBoolean(key, (Boolean) defaultObj);
		} else if (defaultObj instanceof Float) {
			return prefs.getFloat(key, (Float) defaultObj);
		} else if (defaultObj instanceof Long) {
			return prefs.getLong(key, (Long) defaultObj);
		} else {
			// A default of any other type, including null, returns null without reading.
			return null;
		}
	}
}
