/*
 * Update button listener that starts an UpdateDownloadTask for the activity's updateUri, which
 * comes from the launching intent's url extra.
 */
package com.melnorel.classes.desktop.activity;

import android.view.View;

import com.melnorel.classes.desktop.api.UpdateDownloadTask;

class VersionInformationActivity$1 implements View.OnClickListener {
	final VersionInformationActivity activity;

	VersionInformationActivity$1(VersionInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new UpdateDownloadTask(activity,
				activity.updateUri).execute();
	}
}
