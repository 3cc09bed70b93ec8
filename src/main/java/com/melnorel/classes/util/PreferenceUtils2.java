/*
 * Stores preferences through PreferenceUtils, mostly under keys that end with the current user's
 * id, so each account on the device keeps its own values. course_tree and SensitiveWords use fixed
 * keys and are shared by all accounts. The per-user methods call UserSession.getCurrentUser(),
 * which is null when no login token is stored, so they need a logged-in user. The last six methods
 * are aliases of getUserPref and setUserPref.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.App;

public class PreferenceUtils2 {

	public synchronized static void setCaseTeacher(String caseTeacher) {

		// Example: user id 42 gives the key "case_teacher_42".
		PreferenceUtils.putString(App.getInstance(), "case_teacher_"+UserSession.getCurrentUser().getId(),caseTeacher);

	}

	public synchronized static String getCaseTeacher() {
		return PreferenceUtils.getString2(App.getInstance(), "case_teacher_"+UserSession.getCurrentUser().getId());

	}

	public synchronized static void setUserPref(String key,String value) {

		// The key is key + "_" + id, so "theme" with id 42 becomes "theme_42".
		PreferenceUtils.putString(App.getInstance(), key+"_"+UserSession.getCurrentUser().getId(), value);
	}

	public synchronized static String getUserPref(String key) {
		return PreferenceUtils.getString2(App.getInstance(), key+"_"+UserSession.getCurrentUser().getId());
	}

	public synchronized static void setChatAttentionTime(String time)
	{	
		// There is no separator before the id, so for id 42 the key is
		// "chat_message_last_time_attention42".
		PreferenceUtils.putString(App.getInstance(), "chat_message_last_time_attention"+UserSession.getCurrentUser().getId(), time);
	}

	public synchronized static String getChatAttentionTime() {
		return PreferenceUtils.getString2(App.getInstance(), "chat_message_last_time_attention"+UserSession.getCurrentUser().getId());

	}

	public synchronized static String getChatRelationTime() {

		return PreferenceUtils.getString2(App.getInstance(), "chat_message_last_time_relation"+UserSession.getCurrentUser().getId());
	}
	public synchronized static void setChatRelationTime(String time)
	{	
		PreferenceUtils.putString(App.getInstance(), "chat_message_last_time_relation"+UserSession.getCurrentUser().getId(), time);
	}

	public synchronized static String getCourseTree() {

		// Not keyed by user, so every account on the device reads the same course tree.
		return PreferenceUtils.getString2(App.getInstance(), "course_tree");
	}

	public synchronized static void setCourseTree(String c) {
		 PreferenceUtils.putString(App.getInstance(), "course_tree", c);
	}

	/**
	 * 获取用户更新完信息的标志标志
	 */
	public synchronized static int getUserInfoFullFlag(){
		
		// Reads 0 until markUserInfoFull stores 1 for this user.
		return PreferenceUtils.getInt2(App.getInstance(), "UserInfoIsFull"+UserSession.getCurrentUser().getId());
	}
	
	/**
	 * 标记用户已经更新完了信息
	 */
	public synchronized static void markUserInfoFull(){
		PreferenceUtils.putInt(App.getInstance(), "UserInfoIsFull"+UserSession.getCurrentUser().getId(),1);
	}
	
	/**
	 * 获取用户错误信息提示时间
	 */
	public synchronized static String getUserErrorMsgTime(){
		return PreferenceUtils.getString2(App.getInstance(), "UserErrorMsgTime"+UserSession.getCurrentUser().getId());
	}
	
	
	
	/**
	 * 设置用户错误信息提示时间
	 */
	public synchronized static void setUserErrorMsgTime(String time){
		PreferenceUtils.putString(App.getInstance(), "UserErrorMsgTime"+UserSession.getCurrentUser().getId(),time);
	}
	
	
	/**
	 * 获取不良词离最后更新时间
	 */
	public synchronized static String getSensitiveWords(){
		// Holds the server timestamp of the last word download. syncSensitiveWords sends it, and
		// SensitiveWordsCallback replaces it only after the words file has been written.
		return PreferenceUtils.getString2(App.getInstance(), "SensitiveWords");
	}
	
	
	/**
	 * 设置从服务器获取的最新不良词时间戳
	 */
	public synchronized static void setSensitiveWords(String timestamp){
		PreferenceUtils.putString(App.getInstance(), "SensitiveWords",timestamp);
	}

	/**
	 * These aliases are not synchronized themselves but delegate to the synchronized user-pref
	 * methods.
	 */
	public static String getString(String key) { return getUserPref(key); }
	public static void putString(String key, String value) { setUserPref(key, value); }
	public static String get(String key) { return getUserPref(key); }
	public static void put(String key, String value) { setUserPref(key, value); }
	public static String getValue(String key) { return getUserPref(key); }
	public static void setValue(String key, String value) { setUserPref(key, value); }
}
