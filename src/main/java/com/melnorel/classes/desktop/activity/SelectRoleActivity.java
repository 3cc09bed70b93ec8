/*
 * Role picker shown before registration. Tapping the teacher or parent image, label or background
 * opens RegisterActivity with select_role 1 or 2, and the title's left button closes the screen.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

public class SelectRoleActivity extends BaseActivity implements
		OnClickListener {

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_role);
		super.onEndCreate(savedInstanceState);

		initView();
		setListener();

	}

	private void setListener() {
		findViewById(R.id.iv_parent).setOnClickListener(this);
		findViewById(R.id.iv_teacher).setOnClickListener(this);
		
		findViewById(R.id.tv_parent).setOnClickListener(this);

		findViewById(R.id.tv_teacher).setOnClickListener(this);
		findViewById(R.id.rl_p_bg).setOnClickListener(this);
		findViewById(R.id.rl_t_bg).setOnClickListener(this);
	}

	private void initView() {
		setTitle("请选择您的身份");
		showPreImage();
		
		setPreImageClick(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		// Closes this screen without opening registration.
		case R.id.ivTitleBtnLeft:
			finish();
			break;
		case R.id.iv_teacher:
		case R.id.rl_t_bg:
		case R.id.tv_teacher:
			intent = new Intent(this, RegisterActivity.class);
			// Teachers carry over the tabId this screen was started with, defaulting to 0 when
			// absent.
			intent.putExtra("tabId", getIntent().getIntExtra("tabId", 0));
			intent.putExtra("select_role", 1);
			// This screen is not finished, so going back from registration returns here.
			startActivity(intent);
			break;
		case R.id.iv_parent:
		case R.id.rl_p_bg:
		case R.id.tv_parent:
			intent = new Intent(this, RegisterActivity.class);
			// Parents always start registration on tab 0, whatever tabId this screen received.
			intent.putExtra("tabId", 0);
			intent.putExtra("select_role", 2);
			startActivity(intent);
			break;
		}

	}
}
