/*
 * Cancel button listener that finishes VersionInformationActivity, closing the screen without
 * starting any download.
 */
package com.melnorel.classes.desktop.activity;

import android.view.View;

class VersionInformationActivity$2 implements View.OnClickListener {
	final VersionInformationActivity activity;

	VersionInformationActivity$2(VersionInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
