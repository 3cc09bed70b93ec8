/*
 * Reads the app's version code and name from the package manager, falling back to a resource
 * string when the package lookup fails. It also records when a version check last ran, so callers
 * can space checks at least four hours apart.
 */
package com.melnorel.classes.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.melnorel.classes.R;

public class VersionUtils {
	
	/**
	 * Zero means not yet read; after a successful lookup the code is served from here.
	 */
	private static long versionCode = 0;
	private static final String TAG = "check_version";
	
	public static String getVersionCode(Context content){ 
		
		if(versionCode != 0){
			return String.valueOf(versionCode);
		}
		
		// This fallback is returned unchanged when the lookup throws. The failure is not cached,
		// so the next call tries again.
		String verCode= content.getResources().getString(R.string.Version_number_is_wrong); 
		PackageManager pm = content.getPackageManager(); 
		try { 
			PackageInfo packinfo = pm.getPackageInfo(content.getPackageName(), 0);  
			versionCode = packinfo.versionCode;
			verCode = String.valueOf(versionCode);  
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace(); 
			Log.e("versionUtils",e.getMessage().toString());
		}  
		return verCode; 
	} 
	
	public static String getVersionName(Context content){ 
		String verName= content.getResources().getString(R.string.Version_number_is_wrong); 
		PackageManager pm = content.getPackageManager();
		try { 
			PackageInfo packinfo = pm.getPackageInfo(content.getPackageName(), 0);   
			verName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace(); 
		}  
		return verName; 
	}   
	
	public static void setCheckVersionDate(Context context, long date) {
		SharedPreferencesUtils.setLongPreference(context, TAG, date);
	}
	
	public static long getCheckVersionDate(Context context) {
		return SharedPreferencesUtils.getLongPreference(context, TAG);
	}
	
	public static boolean isChecked(Context context){
		long lastDate = getCheckVersionDate(context);
		long currentDate = System.currentTimeMillis();
		// Four hours is 4*60*60*1000 = 14,400,000 ms; the result is true once at least that much
		// time has passed since the stored date.
		return ( currentDate - lastDate ) >= 4 * 60 * 60 * 1000;
	}

}
