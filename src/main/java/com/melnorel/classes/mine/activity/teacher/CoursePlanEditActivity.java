/*
 * Edits one teaching-plan lesson of a course group. When the intent carries no id, it creates
 * lessons, optionally repeated daily or weekly; otherwise it loads the lesson from the local
 * database for updating or deleting. Picking a time in the date-time dialog fills startTime and
 * classHour, and the repeat buttons set repeatType and unlock the repeat-count field. Saving runs
 * beforeUpdate, which validates the form and fills changeValues, then sends that map to the add or
 * update call of ClassLessonApi. A save or delete that returns code 1 ends the screen with
 * RESULT_OK so the caller reloads its list.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.ClassLessonApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.DateOffsetUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ConfirmDialog;
import com.melnorel.classes.widget.DateTimePickerDialog1;
import com.melnorel.classes.widget.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 教学计划（课时）的新增、修改与删除
 */
public class CoursePlanEditActivity extends BaseActivity implements View.OnClickListener {

    MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    /**
     * Plan id from the intent, where 0 means create mode; bindData and saveData branch on it, and
     * beforeUpdate branches on coursePlan, which is loaded only when the id is not 0.
     */
    private long id = 0;
    /**
     * Loaded from the local database in edit mode only; it stays null while creating.
     */
    private CoursePlan coursePlan = null;
    TextView tv_course_time = null;
    private EditText et_times = null;
    private EditText et_description = null;
    private TextView tv_whattimetitle = null;
    private LinearLayout ll_settings = null;
    private RelativeLayout rl_course_time = null;
    private Button btn_no_repeat = null;
    private Button btn_repeat_day = null;
    private Button btn_repeat_week = null;
    private LinearLayout ll_delete;
    private Button btn_delete = null;

    /**
     * Group that new plans belong to; it is sent as classLessonId when adding.
     */
    private long courseGroupId = 0;
    private DateTimePickerDialog1 dialog;
    /**
     * Start as "yyyy-MM-dd HH:mm:ss", set by the picker or, in edit mode, copied from the stored
     * plan; in create mode it is null until a time is picked.
     */
    String startTime;
    /**
     * Duration in hours as text, for example "1.5"; in edit mode beforeUpdate parses it with
     * Double.parseDouble.
     */
    String classHour;
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_plan_edit);
        super.onEndCreate(savedInstanceState);
        initControl();
        // getData must follow initControl because bindData writes into the views that initControl
        // looks up.
        getData();
    }

    ProgressWheel progressWheel = null;

    /**
     * Request parameters for the API, cleared and rebuilt on every save attempt; the add and
     * update branches use different keys.
     */
    private HashMap<String, String> changeValues = new HashMap<String, String>();
    private void initControl() {

        tv_course_time = (TextView) findViewById(R.id.text_course_time);
        et_times = (EditText) findViewById(R.id.et_times);
        et_description = (EditText) findViewById(R.id.et_description);
        ll_settings = (LinearLayout) findViewById(R.id.ll_settings);
        btn_no_repeat = (Button) findViewById(R.id.btn_no_repeat);
        if (btn_no_repeat != null) {
            btn_no_repeat.setOnClickListener(this);
        }
        btn_repeat_day = (Button) findViewById(R.id.btn_repeat_day);
        if (btn_repeat_day != null) {
            btn_repeat_day.setOnClickListener(this);
        }
        btn_repeat_week = (Button) findViewById(R.id.btn_repeat_week);
        if (btn_repeat_week != null) {
            btn_repeat_week.setOnClickListener(this);
        }
        tv_whattimetitle = (TextView) findViewById(R.id.tv_whattimetitle);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        if (btn_delete != null) {
            btn_delete.setOnClickListener(this);
        }
        rl_course_time = (RelativeLayout) findViewById(R.id.rl_course_time);
        if (rl_course_time != null) {
            rl_course_time.setOnClickListener(this);
        }
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        showPreImage();
        setNextButtonText(getString(R.string.action_save));
        setNextButtonClick(this);
        // The repeat count stays locked until selectButton picks a daily or weekly repeat.
        et_times.setEnabled(false);

    }

    ConfirmDialog confirmDialog = null;

    /**
     * 0 means no repeat, 1 daily and 7 weekly, as set in onClick; it is sent only when adding.
     */
    private int repeatType = 0;

    public void showDialog() {

        // The picker is built once, starting at the current time, with durations from half an hour
        // to four hours; later clicks reuse the same dialog.
        if (dialog == null) {
            dialog = new DateTimePickerDialog1(this, DateUtils.now());
            dialog.getmDateTimePicker().setmHours(new String[]{"0.5", "1 ", "1.5", "2", "2.5", "3", "3.5", "4"});
        }
        // The listener is replaced on each open. For example, choosing 09:00 with 1.5 hours gives
        // an end of 10:30, classHour "1.5", and a label of the date followed by "09:00-10:30".
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog1.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date, double hours) {
                String startTimeFormat = getStringDate(date, "HH:mm");
                String endTimeFormat = getStringDate(DateOffsetUtils.addHoursToDate((float) hours, new Date(date)).getTime(), "HH:mm");
                startTime = getStringDate(date, "yyyy-MM-dd HH:mm:ss");
                classHour = String.valueOf(hours);
                tv_course_time.setText(DateUtils.formatDate(new Date(date), "yyyy-MM-dd") + " " + startTimeFormat + "-" + endTimeFormat);
            }
        });

        dialog.show();

    }

    public static String getStringDate(Long date, String formatStr) {
        // A new formatter is made per call, using the default locale and time zone on epoch
        // milliseconds.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        String dateString = format.format(date);
        return dateString;
    }


    /**
     * 取得数据
     */
    private void getData() {
        // Both extras default to 0 when absent, so a missing id opens the form in create mode.
        courseGroupId = getIntent().getLongExtra("courseGroupId", 0);
        id = getIntent().getLongExtra("id", 0);
        bindData();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Create mode shows the repeat settings, hides delete and titles the lesson from
        // "whatnumbertitle"; edit mode hides the settings and uses "whattimetitle".
        if (id == 0) {
            setTitle(getString(R.string.action_new) + getString(R.string.label_classhour));
            ll_settings.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
            tv_whattimetitle.setText(getIntent().getStringExtra("whatnumbertitle"));
            ll_delete.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.action_update) + getString(R.string.label_classhour));
            ll_settings.setVisibility(View.GONE);
            // The plan must exist locally, and its times must start with "yyyy-MM-dd HH:mm". The
            // label takes characters 0 to 10 as the date and 11 to 16 as HH:mm from both the start
            // and the end.
            coursePlan = dbHelper.getCoursePlan(id);
            et_description.setText(coursePlan.getDescription());

            tv_whattimetitle.setText(getIntent().getStringExtra("whattimetitle"));

            startTime = coursePlan.getStarttime();
            classHour = String.valueOf(coursePlan.getClasshour());
            tv_course_time.setText(coursePlan.getStarttime().substring(0, 10) + " " + coursePlan.getStarttime().substring(11, 16) + "-" + coursePlan.getEndtime().substring(11,16));
        }
    }


    /**
     * 修改前信息
     */
    private boolean beforeUpdate() {

        changeValues.clear();
        if (coursePlan == null) {
            // A repeated plan needs a repeat count; with no repeat, the count may be empty.
            if (repeatType == 0 || (repeatType != 0 && !StringUtils.isEmpty(et_times.getText().toString()))) {
                if (StringUtils.isEmpty(et_description.getText().toString())) {
                    ToastUtils.show(this, getInputTip(R.string.label_description));
                    return false;
                }
                //如果开始时间没有填写
                if (StringUtils.isEmpty(startTime)) {
                    ToastUtils.show(this, getInputTip(R.string.label_course_time));
                    return false;
                }

                // A start earlier than the current time is rejected before anything is sent.
                if (DateUtils.now().after(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm"))) {
                    ToastUtils.show(this, getString(R.string.less_time_tips));
                    return false;
                }

                changeValues.put("startDateTime", getStartTime());
                changeValues.put("classHour", String.valueOf(getClassHour()));
                changeValues.put("repeatType", String.valueOf(repeatType));
                // An empty count, which selectButton produces for no repeat, is sent as a single
                // occurrence "1".
                if (StringUtils.isNotEmpty(et_times.getText().toString())) {
                    changeValues.put("repeatTimes", et_times.getText().toString());
                } else {
                    changeValues.put("repeatTimes", "1");
                }

                changeValues.put("description", et_description.getText().toString());
                changeValues.put("classLessonId", String.valueOf(courseGroupId));
            } else {
                ToastUtils.show(this, getInputTip(R.string.course_plan_days));
                return false;
            }

        } else {
            // Edit mode checks only the description; the time stays as stored unless the picker
            // changed startTime and classHour.
            if (StringUtils.isEmpty(et_description.getText().toString())) {
                ToastUtils.show(this, getInputTip(R.string.label_description));
                return false;
            }

            // The local coursePlan object takes the new values before the request is sent, so it
            // holds them whatever the server answers.
            coursePlan.setStarttime(getStartTime());
            coursePlan.setClasshour(Double.parseDouble(getClassHour()));
            coursePlan.setDescription(et_description.getText().toString());

            // Updates use lower-case keys (starttime, classhour) plus id, and send no repeat
            // fields, unlike the add branch.
            changeValues.put("starttime", getStartTime());
            changeValues.put("id", String.valueOf(id));
            changeValues.put("classhour", String.valueOf(getClassHour()));
            changeValues.put("description", et_description.getText().toString());

        }

        return true;
    }

    private String getStartTime() {
        return startTime;

    }

    //小时
    private String getClassHour() {
        return classHour;
    }

    private void saveData() {
        if (beforeUpdate()) {
            // The progress wheel is created on the first save and reused afterwards.
            if(progressWheel == null)
                progressWheel = new ProgressWheel(this);
            progressWheel.show();
            ClassLessonApi api = new ClassLessonApi();
            if (id == 0) {
                // Both callbacks run on the UI thread. Code 1 closes the screen, and result.msg is
                // shown either way; with no result, only the wheel is dismissed.
                api.addTeachingPlans(changeValues).continueWith(new Continuation<BaseResult, Object>() {
                    @Override
                    public Object then(Task<BaseResult> task) {
                        progressWheel.dismiss();
                        BaseResult result = task.getResult();
                        if (result != null) {
                            if (result.code == 1) {
                                close();
                            }
                            ToastUtils.show(CoursePlanEditActivity.this, result.msg);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                api.updateTeachingPlan(changeValues).continueWith(new Continuation<BaseResult, Object>() {
                    @Override
                    public Object then(Task<BaseResult> task) {
                        progressWheel.dismiss();
                        BaseResult result = task.getResult();
                        if (result != null) {
                            if (result.code == 1) {
                                close();
                            }
                            ToastUtils.show(CoursePlanEditActivity.this, result.msg);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * 删除数据
     */
    final void deleteData() {
        // Deletion shows no progress wheel; the server message is shown first, and then the screen
        // closes on code 1.
        new ClassLessonApi().deleteTeachingPlan(id).continueWith(new Continuation<BaseResult, Object>() {
            @Override
            public Object then(Task<BaseResult> task) {
                if(task.getResult() != null){
                    ToastUtils.show(CoursePlanEditActivity.this,task.getResult().msg);
                    if(task.getResult().code == 1) {
                        close();
                    }
                }
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);
    }

    public void close() {
        // The list screen reloads its data when it receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_next is the save button wired through setNextButtonClick in initControl.
            case R.id.btn_next:
                saveData();
                break;
            case R.id.btn_delete:
                // The confirm dialog is built once and reused; Delete runs deleteData, and Cancel
                // does nothing more.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle(getString(R.string.alert_delete));
                    confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.action_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteData();
                        }
                    });
                    confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                confirmDialog.show();
                break;
            case R.id.btn_no_repeat:
                repeatType = 0;
                selectButton(v.getId());
                break;
            case R.id.btn_repeat_day:
                repeatType = 1;
                selectButton(v.getId());
                break;
            case R.id.btn_repeat_week:
                repeatType = 7;
                selectButton(v.getId());

                break;
            case R.id.rl_course_time:
                showDialog();
                break;

            default:
                break;
        }
    }

    /**
     * All three repeat buttons are reset to the unselected style, then the clicked one is
     * highlighted; choosing no repeat also clears and locks the count field.
     */
    private void selectButton(int view) {
        btn_no_repeat.setBackgroundResource(R.drawable.button_light_blue);
        btn_repeat_day.setBackgroundResource(R.drawable.button_light_blue);
        btn_repeat_week.setBackgroundResource(R.drawable.button_light_blue);
        btn_no_repeat.setTextColor(getResources().getColor(R.color.main_color));
        btn_repeat_day.setTextColor(getResources().getColor(R.color.main_color));
        btn_repeat_week.setTextColor(getResources().getColor(R.color.main_color));
        findViewById(view).setBackgroundResource(R.drawable.button_circle_blue);
        ((Button) findViewById(view)).setTextColor(getResources().getColor(R.color.white));
        if (view == R.id.btn_no_repeat) {
            et_times.setText("");
            et_times.setEnabled(false);
        } else {
            et_times.setEnabled(true);
        }
    }
}
