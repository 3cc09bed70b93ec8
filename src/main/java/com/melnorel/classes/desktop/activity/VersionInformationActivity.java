/*
 * Shows the installed version name and the update notes passed in the launching intent. Its two
 * buttons either download the update from the given URL or close the screen.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.AppUtils;

public class VersionInformationActivity extends BaseActivity {

	private TextView tvVersion, tvVersionInfo;
	private Button btnUpdate, btnCancel;
	/**
	 * Package-private so the update-button listener can read it. getData sets it from the url
	 * extra, and it is null if that extra is absent.
	 */
	String updateUri;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_version_information);
		super.onEndCreate(savedInstanceState);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvVersion.setText("学堂通v" + AppUtils.getVersionName(this)
				+ "版本欢迎使用");
		tvVersionInfo = (TextView) findViewById(R.id.tv_version_info);
		btnUpdate = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		// getData must run after tvVersionInfo is looked up, since it writes the notes into that
		// view.
		getData();

		btnUpdate.setOnClickListener(new VersionInformationActivity$1(this));
		btnCancel.setOnClickListener(new VersionInformationActivity$2(this));
	}

	private void getData() {
		Intent intent = getIntent();
		String sVersionInfo = intent.getStringExtra("versionreadme");
		updateUri = intent.getStringExtra("url");
		tvVersionInfo.setText(sVersionInfo);
	}

}
