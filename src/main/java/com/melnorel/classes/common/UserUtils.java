/*
 * Keeps the logged-in user's profile in SharedPreferences and in a static cache, so each process
 * reads the stored fields back only once. setLoginInfo writes every field and caches the object.
 * getLoginInfo returns the cache, or rebuilds it from the stored strings when a non-blank token
 * exists, and returns null otherwise. Mobile, user key and dtoken are stored under a key prefix
 * plus the current user's id, so they need a stored login first. logout blanks the stored fields,
 * drops the cache and signs out of IM. The role type has its own cached value and preference key,
 * separate from the profile's role field.
 */
package com.melnorel.classes.common;

import android.content.Context;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;

public class UserUtils {
	public static final String DTOKEN_USER = "dtoken_user_key";
	private static final String KEY_USER_ID = "passport_userId";
	private static final String KEY_NICKNAME = "passport_nickname";
	private static final String KEY_ROLE_TYPE = "passport_roleType";
	private static final String KEY_STATUS = "passport_status";
	private static final String KEY_RANDOMNAME = "passport_randomName";
	private static final String KEY_AVATAR = "passport_avatar";
	public static final String KEY_TOKEN = "passport_token";
    public static final String KEY_IMPD= "passport_impd";
    public static final String KEY_ORDERCOUT= "passport_ordercount";
    public static final String KEY_WALLET= "passport_wallet";
	public static final String KEY_USER = "passport_user_key";
	public static final String KEY_USER_MOBILE = "passport_user_mobile";
	/**
	 * Cached profile; null means the next getLoginInfo call must rebuild it from preferences.
	 */
	private static UserInfoResult.UserInfo user = null;

	/**
	 * -1 marks the role type as not yet loaded; any other value is returned without reading
	 * preferences.
	 */
	private static int roleType = -1;
	public final static String ROLE_TYPE = "roleType";


    public static synchronized int getRoleType(){

        if(roleType != -1){
            return roleType;
        }

        // Reads the separate "roleType" preference, not KEY_ROLE_TYPE. A missing value is not
        // cached, so later calls read preferences again until setRoleType runs.
        Integer rt = SharedPreferencesUtils.getIntegerPreference(App.getInstance(),ROLE_TYPE);
        if(rt != null){
            roleType = rt;
            return roleType;
        }else{
            return -1;
        }

    }

    public static synchronized void setRoleType(int roleType){
        Context context = App.getInstance();
        // The value is saved before the cache is updated, so the next getRoleType returns it
        // without a read.
        SharedPreferencesUtils.setIntegerPreference(context, ROLE_TYPE, roleType);

        UserUtils.roleType = roleType;

    }

    public static synchronized boolean isTeacher(){

        int type = getRoleType();
        // Only role type 1 counts; -1 (unset) and every other value give false.
        if(type == 1){
            return true;
        }else{
            return false;
        }

    }

	public static synchronized void setUserMobile(String mobile){
		// The key is the prefix plus the current user's id, so id "42" gives
		// "passport_user_mobile42". It needs getLoginInfo to return a user.
		SharedPreferencesUtils.setStringPreference(App.getInstance(), KEY_USER_MOBILE+getLoginInfo().getId(), mobile);
	}

	public static synchronized String getUserMobile(){
		return SharedPreferencesUtils.getStringPreference(App.getInstance(), KEY_USER_MOBILE+getLoginInfo().getId());
	}

	public static synchronized void setUserKey(Context content, String key) {
		SharedPreferencesUtils.setStringPreference(content, KEY_USER+getLoginInfo().getId(), key);
	}
	public static synchronized String getUserKey(Context content) {
		return SharedPreferencesUtils.getStringPreference(content, KEY_USER+getLoginInfo().getId());
	}

	/**
	 * Uses the same per-user key scheme as the mobile number, with the dtoken prefix.
	 */
	public static synchronized String getDtoken() {
		return SharedPreferencesUtils.getStringPreference(App.getInstance(),
				DTOKEN_USER+getLoginInfo().getId());
	}

	public static synchronized void setDtoken(String dtoken) {
		SharedPreferencesUtils.setStringPreference(App.getInstance(),
				DTOKEN_USER+getLoginInfo().getId(), dtoken);
	}

	public static synchronized void logout() {

		Context context = App.getInstance();
		
		// This runs first because it needs the user id from getLoginInfo. Once the token is
		// blanked and the cache dropped, getLoginInfo returns null.
		SharedPreferencesUtils.setStringPreference(context, KEY_USER+getLoginInfo().getId(), "");
		SharedPreferencesUtils.setStringPreference(context, KEY_USER_ID, "");
		SharedPreferencesUtils.setStringPreference(context, KEY_NICKNAME, "");
		SharedPreferencesUtils.setStringPreference(context, KEY_STATUS, "");
		SharedPreferencesUtils.setStringPreference(context, KEY_RANDOMNAME, "");
		// A blank token is what makes getLoginInfo report no login.
		SharedPreferencesUtils.setStringPreference(context, KEY_TOKEN, "");
		SharedPreferencesUtils.setStringPreference(context, KEY_AVATAR, "");
        SharedPreferencesUtils.setStringPreference(context, KEY_IMPD, "");
        SharedPreferencesUtils.setStringPreference(context, KEY_ORDERCOUT, "");
        SharedPreferencesUtils.setStringPreference(context, KEY_WALLET, "");

		UserUtils.user = null;
		IM.logout();
	}

	public static synchronized UserInfoResult.UserInfo getLoginInfo() {
		
		if(user != null){
			return user;
		}
		
		Context context = App.getInstance();
		
		String token = SharedPreferencesUtils.getStringPreference(context, KEY_TOKEN);
		
		// No token means no login: nothing else is read and the cache stays null.
		if(StringUtils.isBlank(token)){
			return null;
		}
		
		String  userId = SharedPreferencesUtils.getStringPreference(context, KEY_USER_ID);
		String nickname = SharedPreferencesUtils.getStringPreference(context, KEY_NICKNAME);
		Integer roleType = SharedPreferencesUtils.getIntegerPreference(context, KEY_ROLE_TYPE);
		String status = SharedPreferencesUtils.getStringPreference(context, KEY_STATUS);
		String randomName = SharedPreferencesUtils.getStringPreference(context, KEY_RANDOMNAME);
		String avatar = SharedPreferencesUtils.getStringPreference(context, KEY_AVATAR);
		String tokenStr = SharedPreferencesUtils.getStringPreference(context, KEY_TOKEN);
        String impd = SharedPreferencesUtils.getStringPreference(context,KEY_IMPD);
        String orderCount = SharedPreferencesUtils.getStringPreference(context,KEY_ORDERCOUT);
        String wallet = SharedPreferencesUtils.getStringPreference(context,KEY_WALLET);
		UserInfoResult.UserInfo info = new UserInfoResult.UserInfo();
		info.setId(userId);
		info.setNickName(nickname);
		info.setRoleType(roleType);
		// setLoginInfo stores the status as the text of a number, and it is parsed back here, so
		// it must be a numeric string.
		info.setStatus(Integer.parseInt(status));
		info.setRandomName(randomName);
		info.setAvatar(avatar);
		info.setToken(tokenStr);
        info.setImpd(impd);
        // A blank order count or wallet defaults to 0. For example, wallet "" gives 0.0 while
        // "12.5" gives 12.5.
        if(StringUtils.isBlank(orderCount)){
            info.setOrderCount(0);
        }else{
            info.setOrderCount(Integer.parseInt(orderCount));
        }
        if(StringUtils.isBlank(wallet)){
            info.setWallet(0.0);
        }else{
            info.setWallet(Double.parseDouble(wallet));
        }
		// Cached so later calls skip the preference reads until logout or setLoginInfo replaces
		// it.
		user = info;

		return user;
		
	}

	public static synchronized void setLoginInfo(UserInfoResult.UserInfo user) {

		Context context = App.getInstance();
		
		// Every field except role type is stored as a string, so getLoginInfo must parse status,
		// order count and wallet back.
		SharedPreferencesUtils.setStringPreference(context, KEY_USER_ID, user.getId());
		SharedPreferencesUtils.setStringPreference(context, KEY_NICKNAME, user.getNickName());
		SharedPreferencesUtils.setIntegerPreference(context, KEY_ROLE_TYPE, user.getRoleType());
		SharedPreferencesUtils.setStringPreference(context, KEY_STATUS, user.getStatus().toString());
		SharedPreferencesUtils.setStringPreference(context, KEY_RANDOMNAME, user.getRandomName());
		SharedPreferencesUtils.setStringPreference(context, KEY_AVATAR,  user.getAvatar());
		SharedPreferencesUtils.setStringPreference(context, KEY_TOKEN, user.getToken());
        SharedPreferencesUtils.setStringPreference(context,KEY_ORDERCOUT,String.valueOf(user.getOrderCount()));
        SharedPreferencesUtils.setStringPreference(context,KEY_WALLET,String.valueOf(user.getWallet()));
        SharedPreferencesUtils.setStringPreference(context, KEY_IMPD, user.getImpd());
		// Caches the caller's object itself, so later changes to it show through getLoginInfo.
		UserUtils.user = user;
		
	}
}
