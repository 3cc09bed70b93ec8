package com.melnorel.classes.third.emchat.task;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/** Logs the current user in and out of the IM service (EaseMob). */
public class IM {

	public static void Login(String userId, String imPassword) {
		EMChatManager.getInstance().login(userId, imPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	public static void logout() {
		EMChatManager.getInstance().logout();
	}
}
