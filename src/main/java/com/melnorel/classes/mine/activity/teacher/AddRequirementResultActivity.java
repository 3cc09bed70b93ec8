package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.NeedsRepository;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.mine.request.DemandApi;

/**
 * 发布需求成功
 */
public class AddRequirementResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_course_name;
	private TextView tv_course_price;
	private TextView tv_course_sex;
	private TextView tv_course_way;
	private TextView tv_teacher_num;
	private TextView tv_check_need;

	private String id;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_requirement_result);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	public void init() {
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_course_price = (TextView) findViewById(R.id.tv_course_price);
		tv_course_sex = (TextView) findViewById(R.id.tv_course_sex);
		tv_course_way = (TextView) findViewById(R.id.tv_course_way);
		tv_teacher_num = (TextView) findViewById(R.id.tv_teacher_num);
		tv_check_need = (TextView) findViewById(R.id.tv_check_need);
		tv_check_need.setOnClickListener(this);
	}

	public void setData() {
		setTitle("发布成功");
		showPreImage();
		setPreImageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBackKey();
			}
		});
		setNextButtonText("完成");
		setNextButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBackKey();
			}
		});

		Intent intent = getIntent();
		id = intent.getStringExtra("course_id");
		tv_course_name.setText(intent.getStringExtra("course_name"));
		tv_course_price.setText(intent.getStringExtra("course_price"));
		tv_course_sex.setText(intent.getStringExtra("course_sex"));
		tv_course_way.setText(intent.getStringExtra("course_way"));
		GetTeacherNum();
	}

	/**
	 * 为需求推荐的老师数
	 */
	protected void GetTeacherNum() {
		new DemandApi().getTeacherNum(id).continueWith(new Continuation<NeedsGetTeacherNumResult, Object>() {
			@Override
			public Object then(Task<NeedsGetTeacherNumResult> task) {
				if (task.getResult() != null && task.getResult().code == 1) {
					tv_teacher_num.setText("已为您推荐" + task.getResult().getData() + "位老师，请耐心等待老师接招！");
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_check_need:
				new NeedsRepository().loadMyNeeds().continueWith(new Continuation<MyNeedsResult, Object>() {
					@Override
					public Object then(Task<MyNeedsResult> task) {
						Intent intent = new Intent(AddRequirementResultActivity.this, DemandDetailActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						finish();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
				break;
		}
	}

	/**
	 * 回到我的需求列表并刷新
	 */
	@Override
	public void MyBackKey() {
		Intent intent = new Intent(this, CounselingNeedsActivity.class);
		intent.putExtra("return_need", 1);
		startActivity(intent);
		finish();
	}
}
