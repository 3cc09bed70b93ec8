/*
 * Synchronized wrappers that read and write one private SharedPreferences file, committing each
 * write before returning. Missing strings read as "" and missing ints and longs read as 0, so
 * callers cannot tell an absent key from a stored empty or zero value.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public synchronized static void putString(Context context, String key,String value) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, unlike apply, so the value is on disk
		// when the method returns.
		editor.commit();
	}

	public synchronized static String getString2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);

		return settings.getString(key, "");

	}

	public synchronized static void putInt(Context context, String key,Integer value) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public synchronized static Integer getInt2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);
		// The primitive is boxed into an Integer, so the result is never null.
		return settings.getInt(key, 0);


	}

	public synchronized static long getLong2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);
		return settings.getLong(key, 0);
	}

	public synchronized static void putLong(Context context, String key,
			long value) {
		SharedPreferences settings = context.getSharedPreferences("shi_li_pai",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		// 必须执行commit，才能提交
		editor.commit();
	}
}
