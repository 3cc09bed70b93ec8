package com.melnorel.classes.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}
}
