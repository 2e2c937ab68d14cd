/*
 * Static helpers that read and write longs in the default shared preferences; saves use apply(),
 * so the disk write happens asynchronously.
 */
package com.welmero.devobiblequiz.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {

	// A key never saved reads 0.
	public static long getLong(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}

	public static void saveLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
