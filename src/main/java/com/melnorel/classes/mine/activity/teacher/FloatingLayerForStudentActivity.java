/*
 * Floating menu with a publish-need entry and three areas that simply close it. Each of the four
 * registered areas finishes the activity when clicked, so this layer never stays on the back stack
 * after a choice.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.util.UserSession;

/**
 * 浮动层
 * 
 */
public class FloatingLayerForStudentActivity extends BaseActivity implements
		OnClickListener {
	/** 发布需求 */
	private LinearLayout ll_publish_need;
	private LinearLayout ll_my_center_one;
	/** (点击区)上 */
	private LinearLayout ll_my_top;
	/** (点击区)底 */
	private LinearLayout ll_my_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_floating_layer_for_student);
		super.onEndCreate(savedInstanceState);
		// The keyboard is kept hidden because this layer has no text input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
	}

	public void init() {
		ll_publish_need = (LinearLayout) findViewById(R.id.ll_publish_need);
		ll_my_center_one = (LinearLayout) findViewById(R.id.ll_my_center_one);
		ll_my_top = (LinearLayout) findViewById(R.id.ll_my_top);
		ll_my_bottom = (LinearLayout) findViewById(R.id.ll_my_bottom);
		ll_publish_need.setOnClickListener(this);
		ll_my_center_one.setOnClickListener(this);
		ll_my_top.setOnClickListener(this);
		ll_my_bottom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Publishing requires a signed-in user. Without one, LoginActivity opens instead. In both
		// cases the layer finishes, so back does not return to it.
		case R.id.ll_publish_need:
			if (UserSession.getCurrentUser() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, CounselingNeedsActivity.class));
			}
			finish();
			break;

		// The center, top and bottom areas act as tap-to-dismiss regions around the menu.
		case R.id.ll_my_center_one:
			finish();
			break;

		case R.id.ll_my_top:
			finish();
			break;

		case R.id.ll_my_bottom:
			finish();
			break;

		default:
			break;
		}
	}
}
