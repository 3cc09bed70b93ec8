package com.melnorel.classes.third.emchat.task;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.melnorel.classes.App;

/** Logs the current user in and out of the IM service (EaseMob). */
public class IM {

	public static void Login(String userId, String imPassword) {
		EMChat.getInstance().init(App.getInstance());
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
