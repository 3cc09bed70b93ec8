package com.melnorel.classes.desktop.activity;

import android.content.Intent;

import b.g;
import b.h;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.UserSession;

class RegisterActivity$4 implements g<UserInfoResult, h<UserInfoResult>> {
	final RegisterActivity activity;
	final String mobile;

	RegisterActivity$4(RegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public h<UserInfoResult> then(
			h<UserInfoResult> task) {
		UserInfoResult result = task.e();
		if (result != null) {
			if (result.code == 1) {
				UserSession.setUserInfo(result
						.getUserInfo());
				UserSession
						.setMobile(mobile);
				UserSession
						.setDtoken(result.getUserInfo()
								.getDtoken());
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
