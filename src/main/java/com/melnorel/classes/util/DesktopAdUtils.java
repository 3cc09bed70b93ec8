/*
 * Tracks, for each user role, the day the desktop ad was last refreshed, stored in preferences,
 * and reports whether a refresh is due again.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.App;

public class DesktopAdUtils
{

    public static String getAdUpdateKey(){
		return "Desktop_ad_update_time_" + UserSession.getRoleType();
	}


	public static void saveAdUpdateTime() {
		PreferenceUtils.putString(App.getInstance(), getAdUpdateKey(), DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"));
	}

	public static boolean isAdUpdateNeeded() {
		String lastDateString = PreferenceUtils.getString2(App.getInstance(), getAdUpdateKey());
		// Today's date is formatted and parsed back to midnight, so a value stored earlier today
		// compares equal and gives false, while yesterday's value gives true.
		if (StringUtils.isEmpty(lastDateString) || DateUtils.parseDate(lastDateString, "yyyy-MM-dd").before(DateUtils.parseDate(DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd"))) {
			return true;
		}
		return false;
	}

}
