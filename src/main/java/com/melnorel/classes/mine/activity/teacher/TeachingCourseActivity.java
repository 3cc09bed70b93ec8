package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.mine.adapter.CourseListAdapter;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.CourseApi;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.List;

/**
 * 我的授课：试听课、一对一课程和班课列表
 */
public class TeachingCourseActivity extends BaseActivity {

	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

	private ListView lv_content;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;
	private ProgressWheel progressWheel;

	private List<CourseResult> auditions;
	private List<CourseResult> oneToOnes;
	private List<CourseGroup> courseGroups;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teaching_course);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	public void init() {
		progressWheel = new ProgressWheel(this);
		lv_content = (ListView) findViewById(R.id.lv_content);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
	}

	public void setData() {
		setTitle("我的授课");
		showPreImage();
		setPreImageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setNextButtonText("新增班课");
		setNextButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TeachingCourseActivity.this, CourseGroupEditActivity.class), 129);
			}
		});
		updataUIInfo();
		GetCourses();
	}

	/**
	 * 从服务器获取授课列表，存入本地库后刷新
	 */
	protected void GetCourses() {
		progressWheel.show();
		new CourseApi().getTeacherCourses().continueWith(new Continuation<TeacherCourseResult, Object>() {
			@Override
			public Object then(Task<TeacherCourseResult> task) {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						updataDataBaseInfo(task.getResult().getData());
					} else {
						ToastUtils.show(TeachingCourseActivity.this, task.getResult().msg);
					}
				}
				return null;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				progressWheel.dismiss();
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void updataDataBaseInfo(TeacherCourseResult.DataInfo data) {
		try {
			dbHelper.beginTransaction();
			dbHelper.clearAuditions();
			if (data.getAuditions() != null) {
				for (CourseResult course : data.getAuditions()) {
					dbHelper.saveAudition(course);
				}
			}
			dbHelper.clearOneToOnes();
			if (data.getOneToOnes() != null) {
				for (CourseResult course : data.getOneToOnes()) {
					dbHelper.saveOneToOne(course);
				}
			}
			dbHelper.clearCourseGroups();
			if (data.getClassLessons() != null) {
				for (CourseGroup group : data.getClassLessons()) {
					dbHelper.saveCourseGroup(group);
				}
			}
			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}

	public void updataUIInfo() {
		auditions = dbHelper.getAuditions();
		oneToOnes = dbHelper.getOneToOnes();
		courseGroups = dbHelper.getCourseGroups();
		if (auditions.size() == 0 && oneToOnes.size() == 0 && courseGroups.size() == 0) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("您还木有设置授课哦～～");
		} else {
			ll_nodata.setVisibility(View.GONE);
		}
		lv_content.setAdapter(new CourseListAdapter(this, auditions, oneToOnes, courseGroups));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 129) {
			GetCourses();
		}
	}

	@Override
	public void onIntent(Intent intent) {
		if (intent.getIntExtra("needRefresh", 0) == 1) {
			GetCourses();
		}
	}
}
