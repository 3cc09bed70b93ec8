/*
 * Role chooser that can be skipped on later launches. It runs two setup calls, then either shows
 * the choice or goes straight to SplashActivity. The choice is shown when the data extra equals
 * main_activity or when the shilipai_the_role_choose preference is empty. Tapping teacher or
 * parent stores role type 1 or 2 in UserSession and sets the preference to 1, so later launches
 * skip the chooser. It then opens the splash screen.
 */
package com.melnorel.classes.desktop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.a.a_2;
import com.g.a.b_2;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.util.PreferenceUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;

public class TheRoleActivity extends Activity implements OnClickListener {

	ImageView ivTeacher;
	TextView tvTeacher;
	ImageView ivParent;
	TextView tvParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b_2.c(this);
		// Debug builds pass App.pushAppKey here; other builds pass App.pushSecret.
		if (App.isDebugMode()) {
			a_2.a(App.pushAppKey);
		} else {
			a_2.a(App.pushSecret);
		}
		String data = getIntent().getStringExtra("data");
		// A data extra equal to main_activity forces the chooser even when the preference is
		// already set.
		if (data != null && data.equals("main_activity")) {
			initView();
			return;
		}
		if (StringUtils.isEmpty(PreferenceUtils.getString2(App.getInstance(),
				"shilipai_the_role_choose"))) {
			initView();
			return;
		}
		// A role was chosen before, so this screen finishes at once without ever setting a layout.
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	private void initView() {
		setContentView(R.layout.activity_the_role);
		ivTeacher = (ImageView) findViewById(R.id.iv_teacher);
		ivTeacher.setOnClickListener(this);
		tvTeacher = (TextView) findViewById(R.id.tv_teacher);
		tvTeacher.setOnClickListener(this);
		ivParent = (ImageView) findViewById(R.id.iv_parent);
		ivParent.setOnClickListener(this);
		tvParent = (TextView) findViewById(R.id.tv_parent);
		tvParent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_teacher:
		case R.id.tv_teacher:
			UserSession.setRoleType(1);
			break;
		case R.id.iv_parent:
		case R.id.tv_parent: {
			UserSession.setRoleType(2);
			break;
		}
		}
		// The preference records only that a choice was made; the role itself is kept in
		// UserSession.
		PreferenceUtils.putString(App.getInstance(), "shilipai_the_role_choose",
				"1");
		// Finishing removes the chooser from the back stack, so going back from the splash does
		// not return here.
		intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

}
