/*
 * Keeps the logged-in user both in memory and in shared preferences. saveUser writes each field
 * under a passport_ key and caches the object. getCurrentUser returns the cache, or rebuilds a
 * UserInfo from those keys when a token is stored; clearUserSession blanks them. Values keyed by
 * the user's id need getCurrentUser to be non-null. The role type has its own roleType key and
 * cache, and the trailing one-line methods are aliases.
 */
package com.melnorel.classes.util;

import android.content.Context;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult.UserInfo;
import com.melnorel.classes.third.emchat.task.IM;

public class UserSession {

	/**
	 * Null means not loaded yet or logged out; getCurrentUser reloads it from preferences on
	 * demand.
	 */
	private static UserInfo currentUser = null;

	/**
	 * -1 means the role type has not been cached yet.
	 */
	private static int currentRoleType = -1;

	public synchronized static void saveUser(UserInfo user) {

		Context context = App.getInstance();


		PreferenceUtils.putString(context, "passport_userId", user.getId());
		PreferenceUtils.putString(context, "passport_nickname",
				user.getNickName());
		PreferenceUtils
		.putInt(context, "passport_roleType", user.getRoleType());
		// Status is stored as text and read back with Integer.parseInt, so it must be non-null and
		// numeric when saved.
		PreferenceUtils.putString(context, "passport_status", user.getStatus()
				.toString());
		PreferenceUtils.putString(context, "passport_randomName",
				user.getRandomName());
		PreferenceUtils.putString(context, "passport_avatar", user.getAvatar());
		PreferenceUtils.putString(context, "passport_token", user.getToken());
		// Order count and wallet are stored as text via String.valueOf and parsed back on load.
		PreferenceUtils.putString(context, "passport_ordercount",
				String.valueOf(user.getOrderCount()));
		PreferenceUtils.putString(context, "passport_wallet",
				String.valueOf(user.getWallet()));
		PreferenceUtils.putString(context, "passport_impd", user.getImpd());

		// The cache is set only after every field is committed, so an exception partway through
		// leaves the previous cached user in place.
		currentUser = user;

	}

	public synchronized static void setUserMobile(String mobile) {

		// The key ends in the current user's id, for example "passport_user_mobile42" for id 42,
		// so a user must be logged in.
		PreferenceUtils.putString(App.getInstance(), "passport_user_mobile" + UserSession.getCurrentUser().getId(), mobile);

	}

	public synchronized static String getUserMobile() {
		return PreferenceUtils.getString2(App.getInstance(), "passport_user_mobile" + UserSession.getCurrentUser().getId());
	}

	//添加判断 是否显示浮层

	public synchronized static void setFloatingLayerShown(String time){
		PreferenceUtils.putString(App.getInstance(), "IsShowFloatingLayer"+UserSession.getCurrentUser().getId(), time);
	}

	public synchronized static String getFloatingLayerShown(){
		return PreferenceUtils.getString2(App.getInstance(), "IsShowFloatingLayer"+UserSession.getCurrentUser().getId());
	}


	public synchronized static void setUserKey(Context context, String key) {

		PreferenceUtils.putString(context, "passport_user_key" + UserSession.getCurrentUser().getId(), key);

	}

	public synchronized static String getUserKey(Context context) {
		return PreferenceUtils.getString2(context, "passport_user_key" + UserSession.getCurrentUser().getId());
	}

	public synchronized static String getDToken() {
		return PreferenceUtils.getString2(App.getInstance(), "dtoken_user_key" + UserSession.getCurrentUser().getId());
	}

	public synchronized static void setDToken(String token) {
		PreferenceUtils.putString(App.getInstance(), "dtoken_user_key" + UserSession.getCurrentUser().getId(), token);
	}


	/**
	 * IM.logout runs first, then clearUserSession blanks the stored session.
	 */
	public synchronized static void logout() {

		//环信退出登录
		IM.logout();

		//清除session信息
		clearUserSession();

	}

	public synchronized static void clearUserSession() {

		Context context = App.getInstance();

		// This entry is blanked only when a current user can be resolved, because its key needs
		// the id. It must come before the token is cleared, since getCurrentUser cannot rebuild
		// the user afterwards.
		if (getCurrentUser() != null) {
			PreferenceUtils.putString(context, "passport_user_key"+ getCurrentUser().getId(), "");
		}
		// passport_roleType, the roleType key and the in-memory role cache are left as they are.
		PreferenceUtils.putString(context, "passport_userId", "");
		PreferenceUtils.putString(context, "passport_nickname", "");
		PreferenceUtils.putString(context, "passport_status", "");
		PreferenceUtils.putString(context, "passport_randomName", "");
		// Blanking the token is what makes later getCurrentUser calls return null once the cache
		// is cleared.
		PreferenceUtils.putString(context, "passport_token", "");
		PreferenceUtils.putString(context, "passport_avatar", "");
		PreferenceUtils.putString(context, "passport_impd", "");
		PreferenceUtils.putString(context, "passport_ordercount", "");
		PreferenceUtils.putString(context, "passport_wallet", "");

		currentUser = null;
	}

	public synchronized static UserInfo getCurrentUser() {
		if (currentUser != null) {
			return currentUser;
		}

		Context context = App.getInstance();
		// A missing or empty token means logged out, whatever the other keys hold.
		String token = PreferenceUtils.getString2(context, "passport_token");

		if (StringUtils.isEmpty(token)) {
			return null;
		}

		String rId = PreferenceUtils.getString2(context, "passport_userId");
		String rNickName = PreferenceUtils.getString2(context,
				"passport_nickname");

		// A role type that was never saved reads back as 0.
		Integer rRoleType = PreferenceUtils.getInt2(context,
				"passport_roleType");

		String rStatus = PreferenceUtils.getString2(context, "passport_status");
		String rRandomName = PreferenceUtils.getString2(context,
				"passport_randomName");
		String rAvatar = PreferenceUtils.getString2(context, "passport_avatar");
		String rToken = PreferenceUtils.getString2(context, "passport_token");
		String rImpd = PreferenceUtils.getString2(context, "passport_impd");
		String rOrdercount = PreferenceUtils.getString2(context,
				"passport_ordercount");
		String rWallet = PreferenceUtils.getString2(context, "passport_wallet");

		UserInfo user = new UserInfo();
		user.setId(rId);
		user.setNickName(rNickName);

		user.setRoleType(rRoleType);

		// Integer.parseInt throws NumberFormatException if the stored status is empty or not a
		// number.
		user.setStatus(Integer.parseInt(rStatus));
		user.setRandomName(rRandomName);
		user.setAvatar(rAvatar);
		user.setToken(rToken);
		user.setImpd(rImpd);

		// Example: an ordercount of "" loads as 0 and "3" as 3; a wallet of "12.5" loads as 12.5.
		if (StringUtils.isEmpty(rOrdercount)) {
			user.setOrderCount(0);
		} else {
			user.setOrderCount(Integer.parseInt(rOrdercount));
		}
		if (StringUtils.isEmpty(rWallet)) {
			user.setWallet(0.0);
		} else {
			user.setWallet(Double.parseDouble(rWallet));
		}

		currentUser = user;
		return currentUser;

	}

	/**
	 * Reads the separate roleType key, not passport_roleType.
	 */
	public synchronized static int getRoleType() {

		if (currentRoleType != -1) {
			return currentRoleType;
		}

		Context context = App.getInstance();
		Integer rRoleType = PreferenceUtils.getInt2(context, "roleType");
		// getInt2 returns 0 for a missing key, so an unset role is cached and returned as 0, not
		// -1.
		if (rRoleType != null) {
			currentRoleType = rRoleType;
			return currentRoleType;

		}

		return -1;
	}

	public synchronized static void setRoleType(int currentRoleType) {

		Context context = App.getInstance();

		PreferenceUtils.putInt(context, "roleType", currentRoleType);

		// Updates the in-memory cache along with the stored value, so getRoleType does not need to
		// reread it.
		UserSession.currentRoleType = currentRoleType;

	}

	public synchronized static boolean isTeacher() {

		// Role 1 counts as teacher; any other value, including 0 for an unset role, does not.
		return getRoleType() == 1;
	}

	/**
	 * These aliases are not synchronized themselves but delegate to synchronized methods.
	 */
	public static UserInfo getUser() { return getCurrentUser(); }
	public static UserInfo getUserInfo() { return getCurrentUser(); }
	public static void setUserInfo(UserInfo user) { saveUser(user); }
	public static void saveUserInfo(UserInfo user) { saveUser(user); }
	public static void setMobile(String mobile) { setUserMobile(mobile); }
	public static void setDtoken(String token) { setDToken(token); }
	public static String getFloatingLayerFlag() { return getFloatingLayerShown(); }
	public static void setFloatingLayerFlag(String flag) { setFloatingLayerShown(flag); }
	public static int getRole() { return getRoleType(); }
}
