/*
 * Shows the details of one class lesson whose id arrives in the intent. onEndCreate reads the id,
 * clears every text field, shows a progress wheel, then requests the lesson through
 * ClassLessonApi. A first continuation on the UI thread binds the result into the views only when
 * its code is 1. A second continuation then dismisses the wheel. The id must be read and the views
 * found before the request starts, because the callbacks use both.
 */
package com.melnorel.classes.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseGroupResult;
import com.melnorel.classes.mine.adapter.CoursePlanAdapter;
import com.melnorel.classes.mine.request.ClassLessonApi;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.widget.ListViewForScrollView;
import com.melnorel.classes.widget.ProgressWheel;

public class CourseGroupDetailActivity extends BaseActivity {
    /**
     * Set only from a response whose code is 1. Otherwise it stays null and bindData does nothing.
     */
    CourseGroup courseGroup;
    long id;
    TextView tv_course_name, tv_price, tv_signInfo, tv_dead_line, tv_course_hour_value, tv_place_value, tv_description_value;

    ListViewForScrollView lv_Content = null;

    CoursePlanAdapter adapter;
    ProgressWheel progressWheel;
    ScrollView sv_body;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_group_detail_activity);

        super.onEndCreate(savedInstanceState);
        getIntentValue();
        initControl();
        getData();
    }

    private void initControl() {
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_signInfo = (TextView) findViewById(R.id.tv_signInfo);
        tv_dead_line = (TextView) findViewById(R.id.tv_dead_line);
        tv_course_hour_value = (TextView) findViewById(R.id.tv_course_hour_value);
        tv_place_value = (TextView) findViewById(R.id.tv_place_value);
        tv_description_value = (TextView) findViewById(R.id.tv_description_value);
        lv_Content = (ListViewForScrollView) findViewById(R.id.lv_Content);

        tv_course_name.setText("");
        tv_price.setText("");
        tv_signInfo.setText("");
        tv_dead_line.setText("");
        tv_course_hour_value.setText("");
        tv_place_value.setText("");
        tv_description_value.setText("");
        progressWheel = new ProgressWheel(this);
        progressWheel.show();
        sv_body = (ScrollView) findViewById(R.id.sv_body);
        setTitle("班课详情");
        showPreImage();
    }

    private void getIntentValue() {
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        id = getIntent().getLongExtra("id", 0);
    }

    private void getData() {
        new ClassLessonApi().getClassLesson(id).continueWith(new Continuation<CourseGroupResult, Object>() {
            @Override
            public Object then(Task<CourseGroupResult> task) {
                if (task != null && task.getResult() != null && task.getResult().code == 1) {
                    courseGroup = task.getResult().getCourseGroup();
                    bindData();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                // continueWith runs whether the previous step succeeded, failed or threw. The
                // wheel is therefore dismissed even when binding is skipped or fails.
                progressWheel.dismiss();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @SuppressLint("ResourceAsColor")
    final void bindData() {
        if (courseGroup != null) {
            setCourseName2(tv_course_name, courseGroup);
            // Remaining seats are the maximum minus those signed: with a maximum of 20 and 14
            // signed, it shows 6 left.
            tv_signInfo.setText("已报 " + courseGroup.getSigned() + "人，剩余 " + (courseGroup.getStudentnummax() - courseGroup.getSigned()
            ) + "个名额");
            // The closed check parses the deadline with hours and minutes, but the day count below
            // parses the same string as a date only.
            if (DateUtils.now().before(DateUtils.parseDate(courseGroup.getDeadline(), "yyyy-MM-dd HH:mm"))) {
                long day = DateUtils.daysBetween(DateUtils.now(), DateUtils.parseDate(courseGroup.getDeadline(), "yyyy-MM-dd"));
                // A deadline still ahead never shows 0 days; a count of zero is shown as 1.
                if (day == 0) {
                    day = 1;
                }
                tv_dead_line.setText("距报名截至日期还有：" + day + " 天");
            } else {
                tv_dead_line.setText("已经报名截至");
                tv_dead_line.setTextColor(getResources().getColor(R.color.app_main_blue));
            }

            tv_course_hour_value.setText(String.valueOf(courseGroup.getClasshour()));
            tv_place_value.setText(courseGroup.getLocation());
            tv_description_value.setText(courseGroup.getDescription());

            setCoursePrice(tv_price, courseGroup);
            updateUI();
        }
    }

    private void updateUI() {
        // The adapter is built once from the plan list of the first bound group; later calls only
        // notify it.
        if (adapter == null) {
            adapter = new CoursePlanAdapter(this, courseGroup.getLsCoursePlan());
            lv_Content.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

        // Returns the scroll view to its top after the list content is set.
        sv_body.smoothScrollTo(0, 0);
    }

    public void setCourseName2(TextView textView, CourseGroup courseGroup) {
        // If the course name already begins with the tree name, the course name is shown alone;
        // otherwise the two are joined by a space. Tree "Math" with name "Math Algebra" shows
        // "Math Algebra", and with name "Algebra" also shows "Math Algebra". A null or empty tree
        // name matches any non-null course name.
        if (courseGroup.getCoursename() != null && courseGroup.getCoursename().startsWith(StringUtils.emptyIfNull(courseGroup.getCoursetreename()))) {
            textView.setText(courseGroup.getCoursename());
        } else {
            textView.setText(StringUtils.emptyIfNull(courseGroup.getCoursetreename()) + " " + StringUtils.emptyIfNull(courseGroup.getCoursename()));
        }
    }

    public void setCoursePrice(TextView textView, CourseGroup courseGroup) {
        // A zero price shows the free label. Otherwise the text is the class hours plus the price
        // formatted by NumberUtils.formatTwoDecimals.
        if (courseGroup.getPrice() == 0) {
            textView.setText("免费");
        } else {
            textView.setText(courseGroup.getClasshour() + "课时" + " 共 ¥ " + NumberUtils.formatTwoDecimals(courseGroup.getPrice()));
        }

    }
}
