/*
 * Creates or edits a course group and saves it through the class lesson API, with an option to
 * delete it. With no "id" extra the screen starts in create mode; otherwise it loads the group
 * from the local database and fills the form. Saving first validates the fields and copies them
 * into the shared courseGroup, then calls add or update depending on id. On success it opens the
 * course plan list for that group. The id field decides between add and update, and after a
 * successful add it holds the server id, so later saves become updates. needRefreshSource records
 * that something changed, and leaving the screen then asks the teaching course screen to refresh.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.ClassLessonApi;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ConfirmDialog;
import com.melnorel.classes.widget.DateTimePickerDialog1;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectCourseDialog;

import java.text.SimpleDateFormat;

public class CourseGroupEditActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_subject = null;
    TextView tv_subject_name = null;
    private EditText et_course_name = null;
    /**
     * Selected subject; null until one is picked in the dropdown or loaded from an existing group,
     * and beforeUpdate refuses to save while it is null.
     */
    CourseTree courseTree = null;
    private EditText et_student_min = null;
    private EditText et_student_max = null;
    private EditText et_course_price = null;
    private EditText et_description = null;
    private EditText et_location = null;
    TextView tv_dead_line = null;
    private RelativeLayout ll_dead_line = null;
    private Button btn_delete = null;
    LinearLayout ll_delete;

    /**
     * Holds the loaded record when editing; for a new group it is created in beforeUpdate and
     * reused by later saves.
     */
    private CourseGroup courseGroup = null;
    /**
     * Zero means create mode; it is replaced by the server id after a successful add.
     */
    long id;

    private MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    ProgressWheel progressWheel;

    /**
     * Set after any successful add, update or delete; the back handling then starts
     * TeachingCourseActivity before finishing.
     */
    boolean needRefreshSource = false;


    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, and the layout must exist
        // before initControl looks up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teaching_course_edit);
        super.onEndCreate(savedInstanceState);
        initControl();
        // Runs after initControl because bindData writes into the views found there.
        getData();
    }

    private void initControl() {
        progressWheel = new ProgressWheel(this);
        setTitle(getString(R.string.teaching_group));
        showPreImage();
        setNextButtonText(getString(R.string.save));
        setNextButtonClick(this);
        setPreImageClick(this);
        rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        if (rl_subject != null) {
            rl_subject.setOnClickListener(this);
        }
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        et_course_name = (EditText) findViewById(R.id.et_course_name);
        et_student_min = (EditText) findViewById(R.id.et_student_min);
        et_student_max = (EditText) findViewById(R.id.et_student_max);
        et_course_price = (EditText) findViewById(R.id.et_course_price);
        et_description = (EditText) findViewById(R.id.et_description);
        et_location = (EditText) findViewById(R.id.et_location);
        tv_dead_line = (TextView) findViewById(R.id.tv_dead_line);
        ll_dead_line = (RelativeLayout) findViewById(R.id.ll_dead_line);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        ll_dead_line.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
    }

    private DateTimePickerDialog1 dialog;

    /**
     * The picker is built once and reused, so its start time is fixed on first open: now for a new
     * group, or the stored deadline converted to Unix seconds for an existing one.
     */
    public void showDialog() {
        if (dialog == null) {
            if (id == 0) {
                dialog = new DateTimePickerDialog1(this, DateUtils.now());
            } else {
                dialog = new DateTimePickerDialog1(this, DateUtils.toUnixSeconds(courseGroup.getDeadline()));
            }
            dialog.setOnDateTimeSetListener(new DateTimePickerDialog1.OnDateTimeSetListener() {

                @Override
                public void OnDateTimeSet(AlertDialog dialog, long date, double day) {
                    // The picked time is written as text, and beforeUpdate later reads it back
                    // from this view as the deadline.
                    tv_dead_line.setText(getStringDate(date));
                }
            });
        }
        dialog.show();
    }

    /**
     * Formats an epoch-millisecond value as "yyyy-MM-dd HH:mm" in the default time zone, for
     * example 0 gives "1970-01-01 00:00" under UTC; seconds are dropped here and added back as
     * ":00" in beforeUpdate.
     */
    public static String getStringDate(Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(millSec);
    }


    private void getData() {
        // A missing extra yields 0, which selects create mode.
        id = getIntent().getLongExtra("id", 0);
        bindData();
    }

    private void bindData() {
        if (id == 0) {
            ll_delete.setVisibility(View.GONE);
        } else {
            // The result is used without a null check, so an existing id must have a matching row
            // in the local database.
            courseGroup = dbHelper.getCourseGroup(id);
            // A CourseTree is rebuilt from the stored id and name, so the subject check passes
            // without reopening the selector.
            courseTree = new CourseTree();
            courseTree.setId(courseGroup.getCoursetreeid());
            courseTree.setDetailText(courseGroup.getCoursetreename());
            tv_subject_name.setText(courseGroup.getCoursetreename());
            et_course_name.setText(courseGroup.getCoursename());
            et_student_min.setText(String.valueOf(courseGroup.getStudentnummin()));
            et_student_max.setText(String.valueOf(courseGroup.getStudentnummax()));
            et_course_price.setText(NumberUtils.formatTwoDecimals(courseGroup.getPrice()));
            et_description.setText(courseGroup.getDescription());
            et_location.setText(courseGroup.getLocation());
            // Uses the same pattern as the picker, so the deadline text has the same shape whether
            // it was loaded or picked.
            tv_dead_line.setText(DateUtils.formatDateWithPattern(courseGroup.getDeadline(), "yyyy-MM-dd HH:mm"));

            ll_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the fields in order and shows a toast for only the first one that fails, then returns
     * false; the course name is not checked. On success it overwrites courseGroup with the form
     * values and returns true. Integer.parseInt and Double.parseDouble throw NumberFormatException
     * on text that is not a number.
     */
    private boolean beforeUpdate() {
        boolean flag = false;

        if (courseTree == null) {
            ToastUtils.showToast(this, getChooseTip(R.string.subject));
        } else if (StringUtils.isEmpty(et_student_min.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.min_student_num));
        } else if (StringUtils.isEmpty(et_student_max.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.min_student_num));
        } else if (StringUtils.isEmpty(et_course_price.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.price));
        } else if (StringUtils.isEmpty(et_description.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.introduction));
        } else if (StringUtils.isEmpty(et_location.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.address_for_class));
        } else if (StringUtils.isEmpty(tv_dead_line.getText().toString())) {
            ToastUtils.showToast(this, getInputTip(R.string.deadline));
        } else {
            if (courseGroup == null) {
                courseGroup = new CourseGroup();
            }
            courseGroup.setCoursetreeid(courseTree.getId());
            courseGroup.setCoursename(et_course_name.getText().toString());
            courseGroup.setStudentnummin(Integer.parseInt(et_student_min.getText().toString()));
            courseGroup.setStudentnummax(Integer.parseInt(et_student_max.getText().toString()));
            courseGroup.setPrice(Double.parseDouble(et_course_price.getText().toString()));
            courseGroup.setDescription(et_description.getText().toString());
            courseGroup.setLocation(et_location.getText().toString());
            // Appends seconds, so the stored deadline has the form "yyyy-MM-dd HH:mm:ss".
            courseGroup.setDeadline(tv_dead_line.getText().toString() + ":00");
            // Zero for an add; for an update it points the request at the loaded record.
            courseGroup.setId(id);
            flag = true;
        }

        return flag;
    }

    private void saveData() {
        if (!beforeUpdate()) {
            return;
        }

        ClassLessonApi classLessonApi = new ClassLessonApi();
        if (id == 0) {
            // The continuation runs on the UI thread because it touches views. A null result is
            // ignored, and a code other than 1 shows the server message.
            classLessonApi.addClassLesson(courseGroup).continueWith(new Continuation<NeedsIdResult, Object>() {
                @Override
                public Object then(Task<NeedsIdResult> task) throws Exception {
                    NeedsIdResult result = task.getResult();
                    if (result != null) {
                        if (result.code == 1) {
                            ll_delete.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(CourseGroupEditActivity.this, CoursePlanListActivity.class);
                            // The new server id is parsed from the result data and kept, so a
                            // second save on this screen goes to the update path.
                            id = Long.parseLong(result.getData());
                            intent.putExtra("courseGroupId", id);
                            needRefreshSource = true;
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(CourseGroupEditActivity.this, result.msg);
                        }
                    }
                    return result;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            // Same handling as the add path, except that the id is already known and is not
            // changed.
            classLessonApi.updateClassLesson(courseGroup).continueWith(new Continuation<NeedsIdResult, Object>() {
                @Override
                public Object then(Task<NeedsIdResult> task) throws Exception {
                    NeedsIdResult result = task.getResult();
                    if (result != null) {
                        if (result.code == 1) {
                            Intent intent = new Intent(CourseGroupEditActivity.this, CoursePlanListActivity.class);
                            intent.putExtra("courseGroupId", id);
                            needRefreshSource = true;
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(CourseGroupEditActivity.this, result.msg);
                        }
                    }
                    return result;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Created on first use and then reused for each later dropdown.
     */
    SelectCourseDialog select = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // When something has changed, the teaching course screen is started with a refresh
                // flag; the activity finishes in either case.
                if (needRefreshSource) {
                    showBackForm();
                }
                finish();
                break;
            case R.id.btn_other:
                saveData();
                break;
            case R.id.btn_delete:
                // Built once; only the positive button runs deleteData, and the negative listener
                // does nothing.
                if (confirmDialog == null) {

                    confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle(getString(R.string.delete_group));
                    confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteData();
                        }
                    });
                    confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }

                confirmDialog.show();
                break;

            case R.id.rl_subject:
                if (select == null) {
                    select = new SelectCourseDialog(this, new SelectCourseDialog.Callback() {
                        @Override
                        public void onItemClick(CourseTree model, View view) {
                            // Storing the picked model is what lets beforeUpdate's subject check
                            // pass.
                            courseTree = model;
                            tv_subject_name.setText(model.getDetailText());
                            select.dismiss();
                        }
                    });
                }
                select.showAsDropDown(v);
                break;
        }
    }

    ConfirmDialog confirmDialog = null;

    /**
     * Shows the progress wheel, then deletes the group by the current id. On code 1 it sets the
     * refresh flag and reuses the back-button branch, so the list screen refreshes and this one
     * closes. The second continueWith runs after the first whether it succeeded or faulted, so the
     * wheel is always dismissed.
     */
    final void deleteData() {
        progressWheel.show();
        new ClassLessonApi().deleteClassLesson(id).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) throws Exception {
                NeedsIdResult result = task.getResult();
                if (result != null) {
                    if (result.code == 1) {
                        needRefreshSource = true;
                        // The view is looked up only so that onClick can switch on its id; the
                        // layout must contain btn_left.
                        onClick(findViewById(R.id.btn_left));
                    } else {
                        ToastUtils.showToast(CourseGroupEditActivity.this, result.msg);
                    }
                }
                return result;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                progressWheel.dismiss();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void MyBackKey() {
        onClick(findViewById(R.id.btn_left));
    }


    /**
     * Passes needRefresh as 1 so the teaching course screen knows to reload its data.
     */
    public void showBackForm() {
        Intent intent = new Intent(this, TeachingCourseActivity.class);
        intent.putExtra("needRefresh", 1);
        startActivity(intent);
    }
}
