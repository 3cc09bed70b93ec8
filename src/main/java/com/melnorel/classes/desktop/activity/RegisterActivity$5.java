/*
 * Handles the registration result. On code 1 it calls tryToLogin with the mobile and the returned
 * token; for any other non-null result it toasts the server message.
 */
package com.melnorel.classes.desktop.activity;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult;

class RegisterActivity$5 implements Continuation<UserInfoResult, Object> {
	final RegisterActivity activity;
	final String mobile;

	RegisterActivity$5(RegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public Object then(Task<UserInfoResult> task) {
		if (task != null) {
			UserInfoResult result = task.getResult();
			if (result != null && result.code == 1) {// 成功
				activity.tryToLogin(mobile, result.getUserInfo()
						.getDtoken());
			} else if (result != null) {
				Toast.makeText(App.getInstance(),
						result.msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Progress is dismissed on every path, including a null task or null result, which show no
		// message.
		activity.progressDismiss();
		return null;
	}

}
