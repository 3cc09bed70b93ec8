package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.util.UserSession;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C9: teaching information (range, times, courses) from the teacher's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class TeachingInfomationActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** From the start: Mine tab → teaching information. */
    private TeachingInfomationActivity openTeachingInfo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_my_teachingInfo) != null && main.findViewById(R.id.ll_my_teachingInfo).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-visit overlay
        }
        main.findViewById(R.id.ll_my_teachingInfo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TeachingInfomationActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(TeachingInfomationActivity.class, open).setup().get();
    }

    @Test
    public void teachingTimesAreSet() throws Exception {
        Backend.login(server, "13900000061", 1);
        State.User me = server.state().user("13900000061");
        TeachingInfomationActivity info = openTeachingInfo();
        TextView timeState = (TextView) info.findViewById(R.id.tv_state_teachingTime);
        idleUntil(() -> timeState.getText().length() > 0);
        System.out.println("TIME STATE " + timeState.getText());
        info.findViewById(R.id.ll_my_teachingTime).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, open).setup().get();
        idleUntil(() -> !session.findViewById(R.id.tv_loading).isShown());
        session.findViewById(R.id.session_weekend).performClick();
        session.findViewById(R.id.tv_next).performClick();
        idleUntil(session::isFinishing);
        System.out.println("SLOTS " + Arrays.toString(me.teachingTimes) + " " + ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the radio button with that text in a list of the course popup. */
    private static void pick(android.widget.ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rb = (TextView) list.getChildAt(i).findViewById(R.id.ex_rb);
            if (rb.getText().toString().equals(text)) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void classLessonWithPlanIsPublished() throws Exception {
        Backend.login(server, "13900000062", 1);
        State.User me = server.state().user("13900000062");
        TeachingInfomationActivity info = openTeachingInfo();
        info.findViewById(R.id.ll_my_teachingCourse).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<TeachingCourseActivity> coursesCtl = Robolectric.buildActivity(TeachingCourseActivity.class, open).setup();
        TeachingCourseActivity courses = coursesCtl.get();
        idleUntil(() -> courses.findViewById(R.id.ll_nodata).isShown());
        System.out.println("EMPTY " + ((TextView) courses.findViewById(R.id.tv_empty_data)).getText());
        courses.findViewById(R.id.toolbar_next).performClick();
        CourseGroupEditActivity edit = Robolectric.buildActivity(CourseGroupEditActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.btn_other).performClick();
        System.out.println("TOAST1 " + ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_subject).performClick();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick((android.widget.ListView) pop.getContentView().findViewById(R.id.lv_level01), "初中");
        pick((android.widget.ListView) pop.getContentView().findViewById(R.id.lv_level02), "数学");
        System.out.println("SUBJ " + ((TextView) edit.findViewById(R.id.tv_subject_name)).getText());
        ((android.widget.EditText) edit.findViewById(R.id.et_course_name)).setText("初二数学提高班");
        ((android.widget.EditText) edit.findViewById(R.id.et_student_min)).setText("3");
        ((android.widget.EditText) edit.findViewById(R.id.et_student_max)).setText("8");
        ((android.widget.EditText) edit.findViewById(R.id.et_course_price)).setText("600");
        ((android.widget.EditText) edit.findViewById(R.id.et_description)).setText("每周末两次课");
        ((android.widget.EditText) edit.findViewById(R.id.et_location)).setText("南大街1号");
        edit.findViewById(R.id.ll_dead_line).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("DEADLINE " + ((TextView) edit.findViewById(R.id.tv_dead_line)).getText());
        edit.findViewById(R.id.btn_other).performClick();
        Intent toPlans = nextScreen(edit);
        System.out.println("CL " + server.state().classLessons.values().iterator().next().deadline + " -> " + toPlans);
        CoursePlanListActivity plans = Robolectric.buildActivity(CoursePlanListActivity.class, toPlans).setup().get();
        idleUntil(() -> plans.findViewById(R.id.ll_nodata).isShown());
        plans.findViewById(R.id.ll_addNew).performClick();
        CoursePlanEditActivity plan = Robolectric.buildActivity(CoursePlanEditActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        System.out.println("TITLE " + ((TextView) plan.findViewById(R.id.tv_whattimetitle)).getText());
        ((android.widget.EditText) plan.findViewById(R.id.et_description)).setText("一次函数");
        plan.findViewById(R.id.btn_repeat_week).performClick();
        ((android.widget.EditText) plan.findViewById(R.id.et_times)).setText("2");
        plan.findViewById(R.id.rl_course_time).performClick();
        com.melnorel.classes.widget.DateTimePickerDialog1 pd = (com.melnorel.classes.widget.DateTimePickerDialog1) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.NumberPicker day = (android.widget.NumberPicker) pd.getmDateTimePicker().getChildAt(0);
        day.setValue(3); pd.getmDateTimePicker().onValueChange(day, 0, 3);
        android.widget.NumberPicker hours = (android.widget.NumberPicker) pd.getmDateTimePicker().getChildAt(3);
        hours.setValue(3); 
        pd.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("TIME " + ((TextView) plan.findViewById(R.id.text_course_time)).getText());
        plan.findViewById(R.id.btn_next).performClick();
        System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast());
        idleUntil(plan::isFinishing);
        System.out.println("PLANS " + server.state().plans.size());
        shadowOf(plans).receiveResult(shadowOf(plans).getNextStartedActivity() == null ? new Intent(plans, CoursePlanEditActivity.class) : null, shadowOf(plan).getResultCode(), null);
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) plans.findViewById(R.id.lv_Content)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        System.out.println("ROW " + ((TextView) row.findViewById(R.id.txt_section)).getText() + ((TextView) row.findViewById(R.id.txt_date)).getText() + ((TextView) row.findViewById(R.id.txt_time)).getText() + ((TextView) row.findViewById(R.id.txt_descrption)).getText() + " count " + rows.getAdapter().getCount());
        plans.findViewById(R.id.btn_next).performClick();
        Intent back = shadowOf(plans).getNextStartedActivity();
        System.out.println("BACK " + back + " " + back.getIntExtra("needRefresh", 0));
        coursesCtl.newIntent(back);
        android.widget.ListView list = (android.widget.ListView) courses.findViewById(R.id.lv_content);
        idleUntil(() -> !courses.findViewById(R.id.ll_nodata).isShown());
        shadowOf(list).populateItems();
        System.out.println("LIST " + list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            TextView status = (TextView) v.findViewById(R.id.txt_status);
            System.out.println(i + " " + ((TextView) v.findViewById(R.id.txt_name)).getText() + " " + (status == null ? "" : status.getText()));
            if (status != null) {
                android.view.View publish = v.findViewById(R.id.txt_first_action);
                System.out.println("publish shown " + (publish.getVisibility() == android.view.View.VISIBLE));
                publish.performClick();
                android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(android.os.Looper.getMainLooper()).idle();
                State.ClassLesson cl = server.state().classLessons.values().iterator().next();
                idleUntil(() -> cl.status == 1);
                System.out.println("PUBLISHED " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
