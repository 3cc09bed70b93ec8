/*
 * Lets a teacher view, add, edit or delete one teaching achievement, made of a gain date and a
 * description. BindData reads the "id" extra. A nonzero id loads the record from the local
 * database and fills the form; zero hides the delete button and starts the date at today. The
 * title-bar save button validates the form, copies it into item through initAchievement, then
 * calls AchievementTask.add when the id is 0 and update otherwise. Delete calls
 * AchievementTask.delete with the same id. On success each path sets RESULT_OK and finishes so the
 * caller can reload. The year, month and day fields are shared by BindData and the date picker.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.ToastUtil;
import com.melnorel.classes.entity.AchievementResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.task.AchievementTask;
import com.melnorel.classes.widget.ConfirmDialog;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.Calendar;

/**
 * 查看、新增、编辑和删除教学成果
 */
public class AchievementEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared singleton, read only in BindData to load the record being edited.
	 */
	MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance(); // 本地数据库对象

    /**
     * Taken from the "id" extra; 0 means a new record. initAchievement copies it into item, so the
     * add/update choice and the delete call both follow this value.
     */
    long id;

	TextView tv_gainTime = null;
	EditText et_content = null;
	RelativeLayout ll_gainTime = null;
	Button btn_delete = null;

	ConfirmDialog confirmDialog = null;
	ProgressWheel progressWheel;

	// 当前item的年、月、日
	int year = 0, month = 0, day = 0;
	/**
	 * Replaced in BindData when editing; if the database returns null a fresh object is made, so
	 * initAchievement can always write into it.
	 */
	AchievementResult.Achievement item = new AchievementResult.Achievement();//成果对象

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_achievement_edit);
		super.onEndCreate(savedInstanceState);
		setTitle(getString(R.string.achievement));
		showPreImage();
		setNextButtonText(getString(R.string.title_save));
		setNextButtonClick(this);

		tv_gainTime = (TextView) findViewById(R.id.tv_gainTime);
		et_content = (EditText) findViewById(R.id.et_content);

		ll_gainTime = (RelativeLayout) findViewById(R.id.ll_gainTime);
		// Each click target is null-checked, so a layout without one of these views still works.
		if (ll_gainTime != null)
			ll_gainTime.setOnClickListener(this);
		if (tv_gainTime != null)
			tv_gainTime.setOnClickListener(this);

		btn_delete = (Button) findViewById(R.id.btn_delete);
		if (btn_delete != null)
			btn_delete.setOnClickListener(this);

        //隐藏结束日期和分割线
        findViewById(R.id.ll_endTime).setVisibility(View.GONE);
        findViewById(R.id.view_line1).setVisibility(View.GONE);

		// Created once, shown before a save request and dismissed by the last continuation of that
		// request.
		progressWheel = new ProgressWheel(this);

		// Runs after the views are found, because it writes into tv_gainTime and et_content.
		BindData();

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_right:
			// On failure validate has already shown a toast, and nothing is sent.
			if (validate()) {
				initAchievement();
				progressWheel.show();
				AchievementTask task = new AchievementTask();
				// item's id was just set from id, so 0 here means the record has no server copy
				// yet and must be added.
				if (item.getId() == 0) {
					task.add(item)
							.continueWith(new Continuation<ResultUtils, Object>() {

								@Override
								public Object then(
										Task<ResultUtils> resultUtilsTask)
										throws Exception {
									ResultUtils resultUtils = resultUtilsTask
											.getResult();
									// A code of 1 is success: the list screen gets RESULT_OK and
									// reloads. Any other code keeps the form open and shows the
									// server's message.
									if (resultUtils.code == 1) {
										setResult(RESULT_OK);
										finish();
									} else
										ToastUtil.show(AchievementEditActivity.this,
												resultUtils.msg);
									return resultUtils;
								}
							}, Task.UI_THREAD_EXECUTOR)
							.continueWith(new Continuation<Object, Object>() {

								@Override
								public Object then(Task<Object> objectTask)
										throws Exception {
									// A Bolts continueWith runs however the previous step ended,
									// so the wheel is dismissed even if the step above threw.
									progressWheel.dismiss();
									return null;
								}
							}, Task.UI_THREAD_EXECUTOR);
				} else {
					task.update(item)
							.continueWith(new Continuation<ResultUtils, Object>() {

								@Override
								public Object then(
										Task<ResultUtils> resultUtilsTask)
										throws Exception {
									ResultUtils resultUtils = resultUtilsTask
											.getResult();
									// Same success handling as the add branch.
									if (resultUtils.code == 1) {
										setResult(RESULT_OK);
										finish();
									} else
										ToastUtil.show(AchievementEditActivity.this,
												resultUtils.msg);
									return resultUtils;
								}
							}, Task.UI_THREAD_EXECUTOR)
							.continueWith(new Continuation<Object, Object>() {

								@Override
								public Object then(Task<Object> objectTask)
										throws Exception {
									// Dismissed for the same reason as in the add branch.
									progressWheel.dismiss();
									return null;
								}
							}, Task.UI_THREAD_EXECUTOR);
				}
            }
			break;
		case R.id.ll_gainTime:
		case R.id.tv_gainTime:
			// Opens on the stored year, month and day. The month is zero-based, as with
			// Calendar.MONTH.
			DatePickerDialog datepickerDialog = new DatePickerDialog(this,
					DatePickerDialog.THEME_HOLO_LIGHT,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Builds a yyyy-MM-dd string with two-digit month and day. For
							// example, monthOfYear 2 and dayOfMonth 5 append "-03-05" to the year.
							String dateInfo = String.valueOf(year);
							if ((monthOfYear + 1) >= 10) {
								dateInfo += "-"
										+ String.valueOf(monthOfYear + 1);
							} else {
								dateInfo += "-0"
										+ String.valueOf(monthOfYear + 1);
							}
							if (dayOfMonth >= 10)
								dateInfo += "-" + dayOfMonth;
							else
								dateInfo += "-0" + dayOfMonth;
							tv_gainTime.setText(dateInfo);
							// 记录所选的日期
							AchievementEditActivity.this.year = year;
							// The zero-based month is stored, so reopening the picker lands on the
							// chosen date.
							AchievementEditActivity.this.month = monthOfYear;
							AchievementEditActivity.this.day = dayOfMonth;
						}
					}, year, month, day);
			datepickerDialog.show();
			break;
		case R.id.btn_delete:
			// The dialog is built on the first tap and reused on later taps.
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.setTitle(getString(R.string.delete));
				confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								AchievementTask task = new AchievementTask();
								// Deletes by the id field. The button is hidden for new records,
								// so this runs only with a nonzero id.
								task.delete(id)
										.continueWith(
												new Continuation<ResultUtils, Object>() {
													@Override
													public Object then(
															Task<ResultUtils> resultUtilsTask)
															throws Exception {
														// The result is null-checked. On any failure the
														// screen stays open with no message.
														if (resultUtilsTask
																.getResult() != null
																&& resultUtilsTask
																		.getResult()
																		.code == 1) {
															setResult(RESULT_OK);
															finish();
														}
														return null;
													}
												}, Task.UI_THREAD_EXECUTOR);
							}
						});
				confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
			}
			confirmDialog.show();
			break;
		}
	}

    /**
     * 初始化处理数据
     */
	private void BindData() {
		// Without an intent, id stays 0 and the screen acts as "add new".
		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getLongExtra("id", 0);
		}
        // A nonzero id means the screen was opened from a list row.
        if (id != 0) {// 点击条目进来的
            setNextButtonText(getString(R.string.ctl_complete));// 已有数据则为修改成果
			// 本地数据读取
			item = dbHelper.getAchievement(id);
			// Defaults to the current time, so when the record is missing the picker still starts
			// at today.
			Calendar calendar = Calendar.getInstance();
			if (item != null) {
				// 获奖时间
				tv_gainTime.setText(DateUtils.formatDate(
						DateUtils.parseDateTime(item.getGainTime()),
						"yyyy-MM-dd"));
				// 经验和成果
				et_content.setText(item.getDescription());
				// 设置时间
				calendar.setTime(DateUtils.parseDateTime(item.getGainTime()));
			} else {
				item = new AchievementResult.Achievement();
			}
			// Seeds the picker from the record's gain time, or from now when no record was found.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // A record that does not exist yet has nothing to delete.
            findViewById(R.id.btn_delete).setVisibility(View.GONE);// 无法删除
            // 初始化时间为现在时间
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}

    /**
     * 对教学成果实体类对数据进行赋值
     */
	private void initAchievement() {
		item.setId(id);
		// Parses the shown yyyy-MM-dd text and formats it again, so the same format is sent
		// whether the text came from the record or from the picker.
		item.setGainTime(DateUtils.formatDate(DateUtils.parseDate(
				tv_gainTime.getText().toString(), "yyyy-MM-dd"),
				"yyyy-MM-dd"));
		item.setDescription(et_content.getText().toString());
	}

    /**
     * 验证
     */
	private boolean validate() {
		boolean valid = true;
        // The date is checked first; only the first empty field gets a toast.
        if (StringUtils.isBlank(tv_gainTime.getText().toString())) {
            ToastUtil.show(this, constructTip(R.string.gainTime));
            valid = false;
		} else if (StringUtils.isBlank(et_content.getText().toString())) {
            ToastUtil.show(this, constructTip(R.string.experienceAndResult));
            valid = false;
		}
		return valid;
	}

    /**
     * 提示信息
     */
    private String constructTip(int resid) {
        // The input prompt is joined with the field name, e.g. the prompt followed by "gain time".
        return getString(R.string.tip_input) + getString(resid);
    }
}
