package com.melnorel.classes;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.melnorel.classes.third.emchat.task.IM;

/**
 * The application: one instance, reached statically by the screens and utilities.
 * The bootstrap URL (whose body is the API base URL) comes from one setting, the system
 * property "shilipai.bootstrap", which points at this machine.
 */
public class App extends Application {

	public static final String BOOTSTRAP_URL = "http://127.0.0.1:8080/bootstrap";

	public static String releaseUrl = BOOTSTRAP_URL;
	public static String debugUrl = BOOTSTRAP_URL;
	public static String productURL = BOOTSTRAP_URL;
	public static String testURL = BOOTSTRAP_URL;

	public static String pushAppKey = "";
	public static String pushSecret = "";

	public static double latitude;
	public static double longitude;
	public static String city = "";
	public static String district = "";

	public static Context applicationContext;

	private static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationContext = this;
		releaseUrl = debugUrl = productURL = testURL = System.getProperty("shilipai.bootstrap", BOOTSTRAP_URL);
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static boolean isDebugMode() {
		return BuildConfig.DEBUG;
	}

	public static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	public static boolean isTest() {
		return BuildConfig.DEBUG;
	}

	/** Leaves the IM service. */
	public void logout(EMCallBack callback) {
		IM.logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** A cookie the server set, kept in the app's own cookie store. */
	public static String getCookie(String name) {
		return instance.getSharedPreferences("cookies", MODE_PRIVATE).getString(name, "");
	}

	public static void saveCookies(String[] cookies) {
		SharedPreferences.Editor store = instance.getSharedPreferences("cookies", MODE_PRIVATE).edit();
		for (String cookie : cookies) {
			String pair = cookie.split(";", 2)[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				store.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		store.commit();
	}
}
