package com.melnorel.classes.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "loading" dialog shown while a request runs.
 */
public class ProgressWheel extends ProgressDialog {

	public ProgressWheel(Context context) {
		super(context);
		setCancelable(false);
	}
}
