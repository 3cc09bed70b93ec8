/*
 * Builds a lesson request for a chosen start time, either once or repeated weekly or daily a
 * chosen number of times, and submits it through LessonRequestApi. init reads the time pieces,
 * hours per lesson, remaining hours ("lasttime"), order id and type from the Intent, and setData
 * turns remaining hours into the repeat-count choices. The three repeat options act as a radio
 * group through their view tags, 1 for the selected one and 0 for the others, and Repeat reads
 * those tags back on submit. A successful request opens a follow-up screen chosen by Counter.count
 * and closes this one.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.LessonAddRequset;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.order.api.LessonRequestApi;
import com.melnorel.classes.util.Counter;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectTimeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseRepeatNumberActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_title, tv_time;
	private TextView tv_not_repeat, tv_everyweek, tv_everyday;
	TextView tv_repeat_num;
	private EditText et_message;
	private LinearLayout ll_long;
	private List<String> list = null;
	DecimalFormat df = new DecimalFormat("#.##");
	ProgressWheel progressWheel;
	/**
	 * Created on the first tap on the count field and reused afterwards, keeping the list filled
	 * in setData.
	 */
	SelectTimeDialog select = null;
	private String time1, time2, time3, hours, id, lasttime, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_repeat_time);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	/**
	 * @MethodName: init
	 * @Description: 初始化
	 * @ReturnType void
	 */
	public void init() {
		list = new ArrayList<String>();
		Intent intent = getIntent();
		time1 = intent.getStringExtra("time1");
		time2 = intent.getStringExtra("time2");
		time3 = intent.getStringExtra("time3");
		hours = intent.getStringExtra("hours");
		id = intent.getStringExtra("id");
		lasttime = intent.getStringExtra("lasttime");
		type = intent.getStringExtra("type");
		progressWheel = new ProgressWheel(this);
		tv_title = (TextView) findViewById(R.id.tv_conten_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_not_repeat = (TextView) findViewById(R.id.tv_not_repeat);
		tv_everyweek = (TextView) findViewById(R.id.tv_everyweek);
		tv_everyday = (TextView) findViewById(R.id.tv_everyday);
		tv_repeat_num = (TextView) findViewById(R.id.tv_repeat_num);
		tv_repeat_num.setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);

		ll_long = (LinearLayout) findViewById(R.id.ll_long);

		ll_long.setOnClickListener(this);

		// Every option needs an Integer tag before ProcessRepeatCycle casts it; all start at 0 so
		// the call below can select "not repeat".
		tv_not_repeat.setTag(0);
		tv_not_repeat.setOnClickListener(this);
		tv_everyweek.setTag(0);
		tv_everyweek.setOnClickListener(this);
		tv_everyday.setTag(0);
		tv_everyday.setOnClickListener(this);
		ProcessRepeatCycle(tv_not_repeat);
	
	}

	public void setData() {
		setTitle(getString(R.string.other_class_time));
		showPreImage();
		setPreImageClick(this);
		setNextButtonText(getString(R.string.submit));
		setNextButtonClick(this);
		tv_time.setText(time1 + "" + time2 + "" + time3);
		tv_title.setText(lasttime);

		// The choices run from 1 to remaining hours divided by hours per lesson, truncated; for
		// example 5 remaining and 2 per lesson give 2.5, so the choices are "1" and "2".
		int num = (int) (Double.parseDouble(lasttime) / Double
				.parseDouble(hours));
		for (int i = 1; i < num + 1; i++) {
			list.add("" + i);
		}
		tv_repeat_num.setText("" + 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_right:
			SubmitLesson();
			break;
		case R.id.tv_not_repeat:
			ProcessRepeatCycle(tv_not_repeat);
			break;
		case R.id.tv_everyweek:
			ProcessRepeatCycle(tv_everyweek);
			break;
		case R.id.tv_everyday:
			ProcessRepeatCycle(tv_everyday);
			break;
		case R.id.tv_repeat_num:
			if (select == null) {
				select = new SelectTimeDialog(CourseRepeatNumberActivity.this,
						new SelectTimeDialog.Callback() {
							@Override
							public void onItemClick(String itemName, View v) {
								// The picked text goes into the count field, where GetRepeatTimes
								// reads it on submit.
								tv_repeat_num.setText(itemName);
								select.dismiss();
							}

						}, list, v);
			}
			select.updateAlpha();
			select.showAsDropDown(v);
			break;
		case R.id.backView:
			finish();
			break;
		}
	}

	/**
	 * @MethodName: ProcessRepeatCycle
	 * @Description: 处理重复周期
	 * @ReturnType void
	 * @param view
	 */
	public void ProcessRepeatCycle(TextView view) {
		// A tap on the already selected option does nothing; otherwise all three are reset to grey
		// with tag 0 and the tapped one is drawn blue with tag 1.
		if (((Integer) view.getTag()) == 0) {
			tv_not_repeat.setBackgroundResource(R.drawable.layer_no_dark);
			tv_everyweek.setBackgroundResource(R.drawable.layer_no_dark);
			tv_everyday.setBackgroundResource(R.drawable.layer_no_dark);
			view.setBackgroundResource(R.drawable.layer_no_blue);
			tv_not_repeat.setTextColor(getResources().getColor(
					R.color.textcolorgrey));
			tv_everyweek.setTextColor(getResources().getColor(
					R.color.textcolorgrey));
			tv_everyday.setTextColor(getResources().getColor(
					R.color.textcolorgrey));
			view.setTextColor(getResources().getColor(R.color.textcolorblue));
			tv_not_repeat.setTag(0);
			tv_everyweek.setTag(0);
			tv_everyday.setTag(0);
			view.setTag(1);
			// "Not repeat" locks the count at 1 and disables the picker; the other options
			// re-enable it.
			if (view == tv_not_repeat) {
				tv_repeat_num.setEnabled(false);
				tv_repeat_num.setText("1");
				tv_repeat_num.setBackgroundColor(getResources().getColor(
						R.color.hint_text));

			} else {
				tv_repeat_num.setEnabled(true);
				tv_repeat_num.setBackgroundResource(R.drawable.semicircle_grey);

			}

		}
	}

	/**
	 * @MethodName: Repeat
	 * @Description: 获取重复周期
	 * @ReturnType int
	 */
	public int Repeat() {
		// Returns the day gap between repetitions: 0 for none, 7 weekly, 1 daily; -1 only when no
		// tag is 1.
		if (((int) tv_not_repeat.getTag()) == 1) {
			return 0;
		} else if (((int) tv_everyweek.getTag()) == 1) {
			return 7;
		} else if (((int) tv_everyday.getTag()) == 1) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * @MethodName: GetRepeatTimes
	 * @Description: 获取重复次数
	 * @ReturnType String
	 */
	public String GetRepeatTimes() {
		// An empty count field yields "-1", which SubmitLesson reports as an empty count.
		String times = "-1";
		if (!tv_repeat_num.getText().toString().equals("")) {
			times = tv_repeat_num.getText().toString();
		}
		return times;
	}

	public void SubmitLesson() {
		if (!GetRepeatTimes().equals("")) {
			// Checks run in order: zero, the "-1" sentinel, then whether hours per lesson times
			// the count exceed remaining hours; for example 1.5 per lesson, 3 repetitions and 4
			// remaining gives 4.5, so the request is refused.
			if (Integer.parseInt(GetRepeatTimes()) == 0) {
				ToastUtils.show(this, "不能为0课时");
			} else if (Integer.parseInt(GetRepeatTimes()) == -1) {
				ToastUtils.show(this, "课时数不能为空");
			} else if (Double.parseDouble(lasttime) < Double
					.parseDouble(hours)
					* Double.parseDouble(GetRepeatTimes())) {
				ToastUtils.show(this, "您没有那么多可用课时");
			} else {
				progressWheel.show();
				// Seconds are appended to the first time piece; the repeat gap and count are sent
				// as strings with the per-lesson hours and the typed message.
				new LessonRequestApi()
						.addLessonRequest(id, time1 + ":00", hours, Repeat()
								+ "", GetRepeatTimes(), et_message.getText()
								.toString())
						.continueWith(new Continuation<LessonAddRequset, Object>() {
							@Override
							public Object then(
									Task<LessonAddRequset> task)
									throws Exception {
								// Runs on the UI thread and hides the progress wheel before
								// reading the result, so it goes away on success, error code or
								// null result alike.
								progressWheel.dismiss();
								if (task.getResult() != null) {
									if (task.getResult().code == 1) {

										Dosuccess();
										ToastUtils.show(
												CourseRepeatNumberActivity.this,
												"约课成功，快联系老师确认吧！");
									} else {
										ToastUtils.show(
												CourseRepeatNumberActivity.this,
												task.getResult().msg);
									}
								}
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
			}
		}
	}

	public void Dosuccess() {
		// A count of 1 leads to LessonRequestAcitivty with "return_order_lesson"; any other value
		// leads to MyOrdersActivity with "return_order" and the order type.
		if (Counter.count == 1) {
			Intent intent = new Intent(CourseRepeatNumberActivity.this,
					LessonRequestAcitivty.class);
			intent.putExtra("return_order_lesson", 1);
			startActivity(intent);
		} else {
			Intent intent = new Intent(CourseRepeatNumberActivity.this,
					MyOrdersActivity.class);
			intent.putExtra("return_order", 1);
			intent.putExtra("type", "" + type);
			startActivity(intent);
		}
		finish();
	}
}
