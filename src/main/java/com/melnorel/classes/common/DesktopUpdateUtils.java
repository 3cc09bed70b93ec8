package com.melnorel.classes.common;

import com.melnorel.classes.App;
import com.melnorel.classes.util.DateUtils;

public class DesktopUpdateUtils {
	public static String getAdTimeStamp() {
		return "Desktop_ad_update_time_" + UserUtils.getRoleType();
	}

	public static void setAdUpdateTime() {
		SharedPreferencesUtils.setStringPreference(App.getInstance(), getAdTimeStamp(), DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"));
	}

	public static boolean needUpdateAd() {
		String lastupdateTime = SharedPreferencesUtils.getStringPreference(App.getInstance(), getAdTimeStamp());
		if (StringUtils.isBlank(lastupdateTime) || DateUtils.parseDate(lastupdateTime, "yyyy-MM-dd").before(DateUtils.parseDate(DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd"))) {
			return true;
		}
		return false;
	}
}
