/*
 * Calls RegisterActivity.getSmsFromPhone whenever the observed content changes. The Handler passed
 * to super decides which thread delivers onChange.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听短信数据库
 */
class RegisterActivity$SmsObserver extends ContentObserver {
	final RegisterActivity activity;

	public RegisterActivity$SmsObserver(RegisterActivity activity, Context c, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.getSmsFromPhone();
	}
}
