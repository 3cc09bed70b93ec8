/*
 * Reads and writes string, integer and long values in one private preference file. Every method is
 * synchronized on the class, and each setter uses commit, which writes to disk before returning.
 * Missing keys yield "" for strings and 0 for numbers, so callers cannot tell an unset key from a
 * stored empty string or zero.
 */
package com.melnorel.classes.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	/**
	 * ProductUtils and TimeStampUtil both store through this one file, so their keys must not
	 * collide.
	 */
	private static final String SHARED_PREFERENCE_NAME = "shi_li_pai";

	public synchronized static void setStringPreference(Context context, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// The boolean result of commit is ignored, so a failed write goes unreported.
		editor.commit();
	}

	public synchronized static String getStringPreference(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returning "" rather than null is why callers test with StringUtils.isBlank.
		return sharedPreferences.getString(key, "");
	}

	public synchronized static void setIntegerPreference(Context context, String key, Integer value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public synchronized static Integer getIntegerPreference(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A stored 0 and a missing key both return 0.
		return sharedPreferences.getInt(key, 0);
	}

	public synchronized static long getLongPreference(Context context, String key) {
		SharedPreferences sharedP = context.getSharedPreferences(SHARED_PREFERENCE_NAME, context.MODE_PRIVATE);
		return sharedP.getLong(key, 0);
	}

	public synchronized static void setLongPreference(Context context, String key, long value) {
		SharedPreferences sharedP = context.getSharedPreferences(SHARED_PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedP.edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
