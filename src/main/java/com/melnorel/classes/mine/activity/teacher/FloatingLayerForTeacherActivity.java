package com.melnorel.classes.mine.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

/**
 * 老师端浮动层（首次进入“我的”时显示）
 * resultCode 133：去我的案例；135：关闭浮层，刷新老师资料状态
 */
public class FloatingLayerForTeacherActivity extends BaseActivity implements
		OnClickListener {
	/** 我的案例 */
	private LinearLayout ll_my_case;
	private LinearLayout ll_my_center_one;
	/** (点击区)上 */
	private LinearLayout ll_my_top;
	/** (点击区)底 */
	private LinearLayout ll_my_bottom;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_floating_layer_for_teacher);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
	}

	public void init() {
		ll_my_case = (LinearLayout) findViewById(R.id.ll_my_case);
		ll_my_center_one = (LinearLayout) findViewById(R.id.ll_my_center_one);
		ll_my_top = (LinearLayout) findViewById(R.id.ll_my_top);
		ll_my_bottom = (LinearLayout) findViewById(R.id.ll_my_bottom);
		ll_my_case.setOnClickListener(this);
		ll_my_center_one.setOnClickListener(this);
		ll_my_top.setOnClickListener(this);
		ll_my_bottom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_case:
			setResult(133);
			finish();
			break;

		default:
			MyBackKey();
			break;
		}
	}

	@Override
	public void MyBackKey() {
		setResult(135);
		finish();
	}
}
