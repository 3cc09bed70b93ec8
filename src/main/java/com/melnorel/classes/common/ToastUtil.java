/*
 * Shows short or long Toasts from a string, or a short one from an int; that int goes to
 * Toast.makeText's resource-id form, so it must be a string resource id, not a value to display.
 */
package com.melnorel.classes.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	static public void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	static public void show(Context context, int info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	static public void showLong(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

}
