package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Yes/no question; the callers set the title and the two buttons.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}
}
