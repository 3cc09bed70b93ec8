/*
 * Runs on the UI thread after the chat connection drops and picks a reaction from the error code.
 * The two labelled codes each open a dialog. Any other code triggers a silent re-login with the
 * stored session credentials, but only when a session user exists and the role is not -1.
 */
package com.melnorel.classes.desktop.activity;

import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;

class MainActivity$MyConnectionListener$2 implements Runnable {
	final MainActivity$MyConnectionListener listener;
	final int error;

	MainActivity$MyConnectionListener$2(MainActivity$MyConnectionListener listener, int error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		if (error == -1023) {// 账号被移除
			listener.activity.showAccountRemovedDialog();
		} else if (error == -1014) {// 账号在其他设备登录
			listener.activity.showConflictDialog();
		} else if (UserSession.getUserInfo() != null
				&& UserSession.getRole() != -1) {
			String username = UserSession.getUserInfo()
					.getId();
			String password = UserSession.getUserInfo()
					.getImpd();
			// Both the user id and the IM password must be non-empty, so a session without chat
			// credentials stays disconnected.
			if (StringUtils.isNotEmpty(username)
					&& StringUtils.isNotEmpty(password)) {
				IM.Login(username,
						password);
			}
		}
	}

}
