/*
 * Reads the app's version code and name from the package manager, falling back to the
 * version_unknown string resource when the lookup fails. It also records in shared preferences
 * when a version check last ran, so callers can limit checks to one every four hours.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.melnorel.classes.R;

public class AppUtils {

	/**
	 * Zero means not cached yet; getVersionCode fills it after its first successful lookup.
	 */
	private static long cachedVersionCode = 0;
	private static String cachedVersionName = "";

	public static String getVersionCode(Context context) {
		if (cachedVersionCode != 0) {
			return String.valueOf(cachedVersionCode);
		}
		String versionCode = context.getResources().getString(
				R.string.version_unknown);
		PackageManager pManager = context.getPackageManager();
		PackageInfo pInfo;
		try {

			// 得到该应用程序的信息
			pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

			// Only a successful lookup fills the cache, so after a failure the fallback is
			// returned and the next call tries again.
			cachedVersionCode = pInfo.versionCode;
			versionCode = String.valueOf(cachedVersionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Log.e("versionUtils", e.getMessage().toString());
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {

		if (StringUtils.isNotEmpty(cachedVersionName)) {
			return cachedVersionName;
		}

		String versionName = context.getResources().getString(
				R.string.version_unknown);

		PackageManager pManager = context.getPackageManager();
		PackageInfo pInfo;
		try {

			// 得到该应用程序的信息
			pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

			// The platform leaves versionName null when the manifest declares none, and that null
			// is returned as is.
			versionName = pInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void saveCheckVersionTime(Context context,long time){
		PreferenceUtils.putLong(context, "check_version", time);
	}

	public static long getCheckVersionTime(Context context){
		return PreferenceUtils.getLong2(context, "check_version");
	}

	public static boolean shouldCheckVersion(Context context){
		// Example: last check at 10:00 and now 13:59 gives under four hours, so false; at 14:00 it
		// gives true. A never-saved time reads as 0, so the first call returns true.
		final long MILLISEC_OF_ONE_HOUR = 60 * 60 * 1000;
		long lastTime = getCheckVersionTime(context);
		long now = System.currentTimeMillis();

		return now - lastTime >= 4*MILLISEC_OF_ONE_HOUR;
	}

	/**
	 * Alias of saveCheckVersionTime that writes the same check_version key.
	 */
	public static void saveVersionCheckTime(Context context, long time) { saveCheckVersionTime(context, time); }
}
