package com.melnorel.classes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melnorel.classes.R;

/**
 * 需求详情页右上角的操作菜单：resultCode 1 编辑需求，2 关闭需求。
 */
public class NeedOperateWindowActiviy extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_need_operate);
		findViewById(R.id.tv_edit_need).setOnClickListener(this);
		findViewById(R.id.tv_close_need).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.pop_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_edit_need:
				setResult(1);
				break;
			case R.id.tv_close_need:
				setResult(2);
				break;
		}
		finish();
	}
}
