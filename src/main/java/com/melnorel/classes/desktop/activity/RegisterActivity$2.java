/*
 * Handler subclass that keeps a reference to RegisterActivity and overrides no message handling.
 */
package com.melnorel.classes.desktop.activity;

import android.os.Handler;

class RegisterActivity$2 extends Handler {
	final RegisterActivity activity;

	RegisterActivity$2(RegisterActivity activity) {
		this.activity = activity;
	}
}
