/*
 * Handles the result of a verification-code request. It first resets the send button's background
 * and label. On success it starts an AuthCodeCountdownTask on the button with 60. On failure it
 * re-enables the button, styles it red with text size 18, and shows the server message as a toast.
 */
package com.melnorel.classes.desktop.activity;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.api.AuthCodeCountdownTask;
import com.melnorel.classes.entity.IdentifyingCodeResult;

class RegisterActivity$3 implements Continuation<IdentifyingCodeResult, Object> {
	final RegisterActivity activity;

	RegisterActivity$3(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object then(
			Task<IdentifyingCodeResult> task) {
		activity.btnSendCode
				.setBackgroundResource(R.drawable.btn_bg_default);
		activity.btnSendCode
				.setText(activity.getString(R.string.get_code_txt));
		// A null task or result leaves only the default background and label set above; nothing
		// else changes and no message is shown.
		if (task != null && task.getResult() != null) {
			IdentifyingCodeResult result = task
					.getResult();
			// Only code 1 counts as success; any other code takes the failure branch.
			if (result.code == 1) {// 成功
				new AuthCodeCountdownTask(
						activity,
						activity.btnSendCode)
						.execute(60);
			} else {
				activity.btnSendCode.setEnabled(true);
				activity.btnSendCode
						.setText(activity.getResources()
								.getString(
										R.string.get_code_txt));
				activity.btnSendCode.setTextSize(18);
				activity.btnSendCode
						.setBackgroundResource(R.drawable.btn_gradient_red);
				Toast.makeText(
						App.getInstance(),
						result.msg,
						Toast.LENGTH_SHORT)
						.show();
			}
		}
		return null;
	}

}
