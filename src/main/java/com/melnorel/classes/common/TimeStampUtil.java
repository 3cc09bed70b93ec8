/*
 * Stores timestamps and flags in shared preferences under keys built from a base name and, for
 * most of them, the logged-in user's id, so each account keeps its own values. Every key that
 * includes the id reads it from UserUtils.getLoginInfo() at call time, so a logged-in user must be
 * available then; the course tree key alone is shared by all accounts. Getters return "" or 0 when
 * nothing has been stored.
 */
package com.melnorel.classes.common;

import android.content.Context;

import com.melnorel.classes.App;

public class TimeStampUtil {


    /**
     * Base names meant for setTimeStamp and getTimeStamp, which add "_" and the user id.
     */
    public static final String TIME_NOW = "TIME_NOW";
    public static final String CASE_TEACHER = "case_teacher";
    public static final String STUDENT_ORDERS = "STUDENT_ORDERS";
    public static final String LESSON_REQUEST = "LESSON_REQUEST";
    public static final String STUDENT_NEEDS = "STUDENT_NEEDS";
    public static final String CHAT_MESSAGE_ORDERS = "chat_message_last_time";


    public synchronized static void setCasesTimeStamp(String timeStamp) {
        Context context = App.getInstance();
        // With user id 42 the key becomes "case_teacher_42".
        String key = CASE_TEACHER + "_" + UserUtils.getLoginInfo().getId();
        SharedPreferencesUtils.setStringPreference(context, key, timeStamp);
    }

    public synchronized static String getCasesTimeStamp() {
        Context context = App.getInstance();
        String key = CASE_TEACHER + "_" + UserUtils.getLoginInfo().getId();
        return SharedPreferencesUtils.getStringPreference(context, key);
    }

    public synchronized static void setTimeStamp(String key, String timeStamp) {
        Context context = App.getInstance();
        // Calling with STUDENT_ORDERS for user id 7 gives the key "STUDENT_ORDERS_7".
        key = key + "_" + UserUtils.getLoginInfo().getId();
        SharedPreferencesUtils.setStringPreference(context, key, timeStamp);
    }

    public synchronized static String getTimeStamp(String key) {
        Context context = App.getInstance();
        key = key + "_" + UserUtils.getLoginInfo().getId();
        return SharedPreferencesUtils.getStringPreference(context, key);
    }

    public synchronized static void setContactsAttention(String timeStamp) {
        Context context = App.getInstance();
        // No "_" comes before the id here: user id 7 gives "chat_message_last_time_attention7".
        String key = "chat_message_last_time_attention" + UserUtils.getLoginInfo().getId();
        SharedPreferencesUtils.setStringPreference(context, key, timeStamp);
    }

    public synchronized static String getContactsAttention() {
        Context context = App.getInstance();
        String key = "chat_message_last_time_attention" + UserUtils.getLoginInfo().getId();
        return SharedPreferencesUtils.getStringPreference(context, key);
    }


    public synchronized static String getContactsRelation() {
        Context context = App.getInstance();
        String key = "chat_message_last_time_relation" + UserUtils.getLoginInfo().getId();
        return SharedPreferencesUtils.getStringPreference(context, key);
    }

    public synchronized static void setContactsRelation(String timeStamp) {
        Context context = App.getInstance();
        String key = "chat_message_last_time_relation" + UserUtils.getLoginInfo().getId();
        SharedPreferencesUtils.setStringPreference(context, key, timeStamp);

    }

    public synchronized static String getCourseTree() {
        Context context = App.getInstance();
        // Not user-scoped, so every account reads and writes the same value.
        String key = "course_tree";
        return SharedPreferencesUtils.getStringPreference(context, key);
    }

    public synchronized static void setCourseTree(String timeStamp) {
        Context context = App.getInstance();
        String key = "course_tree";
        SharedPreferencesUtils.setStringPreference(context, key, timeStamp);
    }

    public synchronized static int getUserInfoIsFull() {
        Context context = App.getInstance();
        String key = "UserInfoIsFull" + UserUtils.getLoginInfo().getId();
        // Returns 0 until setUserInfoIsFull stores 1.
        return SharedPreferencesUtils.getIntegerPreference(context, key);
    }

    public synchronized static void setUserInfoIsFull() {
        Context context = App.getInstance();
        String key = "UserInfoIsFull" + UserUtils.getLoginInfo().getId();
        SharedPreferencesUtils.setIntegerPreference(context, key, 1);
    }
}
