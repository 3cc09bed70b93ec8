/*
 * Finishes a login attempt for a mobile number. On code 1 it stores the user, mobile and token in
 * UserSession, logs in to chat and shows the profile dialog. On any other code, or a null result,
 * it sets result code 1 with the mobile as an extra. Either way it dismisses the progress dialog
 * and finishes the activity.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.UserSession;

class RegisterActivity$4 implements Continuation<UserInfoResult, Task<UserInfoResult>> {
	final RegisterActivity activity;
	final String mobile;

	RegisterActivity$4(RegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public Task<UserInfoResult> then(
			Task<UserInfoResult> task) {
		UserInfoResult result = task.getResult();
		if (result != null) {
			if (result.code == 1) {
				UserSession.setUserInfo(result
						.getUserInfo());
				UserSession
						.setMobile(mobile);
				UserSession
						.setDtoken(result.getUserInfo()
								.getDtoken());
				// Chat login uses the user's id and IM password taken from the same result that
				// was just stored.
				IM.Login(result.getUserInfo().getId(), result.getUserInfo().getImpd());
				activity.showProfileDialog();
			} else {
				Intent intent = new Intent();
				intent.putExtra("mobile", mobile);
				activity.setResult(1, intent);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("mobile", mobile);
			activity.setResult(1, intent);
		}
		activity.progressDismiss();
		activity.finish();
		return null;
	}
}
