package com.melnorel.classes.order.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.ClassLessonTotalResult;
import com.melnorel.classes.order.api.LessonRequestApi;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.PinyinUtil;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import java.util.Date;

public class ClassManagementActivity extends BaseActivity implements
		OnClickListener {
	RelativeLayout ll_student_list = null;
	RelativeLayout ll_noEval = null;
	RelativeLayout ll_hadEval = null;
	RelativeLayout ll_hadFinished = null;
	long lessonId;
	String sectionnum = "";
	TextView tv_course_name;
	TextView tv_time;
	TextView tv_status;
	int status;
	TextView tv_student_list;
	TextView tv_noEval_list;
	TextView tv_hadEval_list;
	TextView tv_hadFinished_list;
	Date dtStartTime;
	Date dtEndTime;

	@Override
	public void onEndCreate(Bundle arg0) {
		setContentView(R.layout.activity_class_management);
		super.onEndCreate(arg0);
		initControl();
		initData();
	}

	/**
	 * 加载控件并初始化数据
	 */
	@SuppressWarnings("deprecation")
	public void initControl() {
		ll_student_list = (RelativeLayout) findViewById(R.id.ll_student_list);
		if (ll_student_list != null) {
			ll_student_list.setOnClickListener(this);
		}
		ll_noEval = (RelativeLayout) findViewById(R.id.ll_noEval);
		if (ll_noEval != null) {
			ll_noEval.setOnClickListener(this);
		}
		ll_hadEval = (RelativeLayout) findViewById(R.id.ll_hadEval);
		if (ll_hadEval != null) {
			ll_hadEval.setOnClickListener(this);
		}
		ll_hadFinished = (RelativeLayout) findViewById(R.id.ll_hadFinished);
		if (ll_hadFinished != null) {
			ll_hadFinished.setOnClickListener(this);
		}
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		if (tv_course_name != null) {
			tv_course_name.setText(StringUtils.nullToEmpty(getIntent()
					.getStringExtra("courseName")));
		}
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_student_list = (TextView) findViewById(R.id.tv_student_list);// 上课名单
		tv_noEval_list = (TextView) findViewById(R.id.tv_noEval_list);// 未评
		tv_hadEval_list = (TextView) findViewById(R.id.tv_hadEval_list);// 已评
		tv_hadFinished_list = (TextView) findViewById(R.id.tv_hadFinished_list);// 已完成
		lessonId = Long.parseLong(getIntent().getStringExtra("lessonId"));
		sectionnum = getIntent().getStringExtra("sectionnum");
		status = Integer.parseInt(getIntent().getStringExtra("status"));
		String startTime = getIntent().getStringExtra("startTime");
		String endTime = getIntent().getStringExtra("endTime");
		dtStartTime = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
		dtEndTime = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
		String strTime = DateUtils.formatDate(
				DateUtils.parseDateTime(startTime), "MM.dd")
				+ "("
				+ DateUtils.getWeekdayName(DateUtils.parseDateTime(startTime))
				+ ")";
		strTime += DateUtils.formatDate(DateUtils.parseDateTime(startTime),
				"HH:mm");
		strTime += " - ";
		strTime += DateUtils.formatDate(DateUtils.parseDateTime(endTime),
				"HH:mm");
		tv_time.setText(strTime);
		initStatusName();
		setTitle(getString(R.string.lesson_management));
		showPreImage();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 在后台线程中执行一次拼音转换
				PinyinUtil.toLowerPinyin("使得房贷首付");
			}
		}).start();
	}

	/**
	 * 设置状态
	 */
	private void initStatusName() {
		switch (status) {
		case 0:// 未确认
			tv_status.setText("待确认约课");
			break;
		case 1:// 已经确认
			initSubStatus();
			break;
		case 2:// 待确认课酬
			tv_status.setText("待确认课酬");
			break;
		case 3:// 待学生评价
			tv_status.setText("待学生评价");
			break;
		case 4:// "已完成"
			tv_status.setText("已完成");
			break;
		case 5:// "课程中止";
			tv_status.setText("已中止");
			break;
		case 6:// "已取消";
			tv_status.setText("已取消");
			break;
		}
	}

	/**
	 * 初始化子状态
	 */
	private void initSubStatus() {

		String strNow = PreferenceUtils2.getString("TIME_NOW");
		Date dtNow = DateUtils.now();
		if(StringUtils.isNotEmpty(strNow)){
			dtNow = DateUtils.parseDate(strNow, "yyyy-MM-dd HH:mm:ss");
		}

		if (dtNow.after(dtEndTime)) {// 已下课
			tv_status.setText("待评价");
		} else if (dtNow.after(dtStartTime)) {// 已上课
			tv_status.setText("上课中");
		} else {
			tv_status.setText("待上课");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_student_list:// 上课名单
			Intent student_list = new Intent(this,
					ClassStudentListActivity.class);
			student_list.putExtra("lessonId", lessonId);
			student_list.putExtra("sectionnum", sectionnum);
			startActivityForResult(student_list, 117);
			break;
		case R.id.ll_noEval:// 未评
			Intent noEval = new Intent(this,
					ClassNoEvalStudentListActivity.class);
			noEval.putExtra("lessonId", lessonId);
			noEval.putExtra("sectionnum", sectionnum);
			if ("待评价".equals(tv_status.getText().toString())) {
				noEval.putExtra("isEval", "1");
			} else {
				noEval.putExtra("isEval", "0");
			}
			startActivityForResult(noEval, 118);
			break;
		case R.id.ll_hadEval:// 已评
			Intent hadEval = new Intent(this, ClassEvaledListActivity.class);
			hadEval.putExtra("lessonId", lessonId);
			hadEval.putExtra("sectionnum", sectionnum);
			startActivityForResult(hadEval, 118);
			break;
		case R.id.ll_hadFinished:// 已完成
			Intent hadFinished = new Intent(this,
					ClassCompletedListActivity.class);
			hadFinished.putExtra("lessonId", lessonId);
			hadFinished.putExtra("sectionnum", sectionnum);
			startActivityForResult(hadFinished, 118);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		new LessonRequestApi()
				.getClassLessonTotal(lessonId, sectionnum)
				.continueWith(new Continuation<ClassLessonTotalResult, Object>() {
					@Override
					public Object then(Task<ClassLessonTotalResult> task)
							throws Exception {
						if (task != null && task.getResult() != null
								&& task.getResult().code == 1) {
							tv_student_list.setText(String.valueOf(task.getResult()
									.getData().getStudentcount()));
							tv_noEval_list.setText(String.valueOf(task.getResult()
									.getData().getUneval()));
							tv_hadEval_list.setText(String.valueOf(task.getResult()
									.getData().getEvaled()));
							tv_hadFinished_list.setText(String.valueOf(task.getResult()
									.getData().getFinished()));
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}
}
