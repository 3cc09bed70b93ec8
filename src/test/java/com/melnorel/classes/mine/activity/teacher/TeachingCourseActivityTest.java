package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.DateTimePickerDialog1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Class lessons and their teaching plans, reached from teaching information → courses. */
@RunWith(RobolectricTestRunner.class)
public class TeachingCourseActivityTest {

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

    private static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the radio button with that text in a list of the course popup. */
    private static void pick(ListView list, String text) {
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

    /** Sets the plan's time picker days ahead with the class-hour wheel at index hours, and confirms it. */
    private static void planTime(CoursePlanEditActivity plan, int daysAhead, int hours) {
        Backend.tap(plan.findViewById(R.id.rl_course_time));
        DateTimePickerDialog1 picker = (DateTimePickerDialog1) ShadowDialog.getLatestDialog();
        NumberPicker day = (NumberPicker) picker.getmDateTimePicker().getChildAt(0);
        day.setValue(daysAhead);
        picker.getmDateTimePicker().onValueChange(day, 0, daysAhead);
        ((NumberPicker) picker.getmDateTimePicker().getChildAt(3)).setValue(hours);
        ok(picker);
    }

    /** The course list's row view at position. */
    private static View row(TeachingCourseActivity courses, int position) {
        ListView list = (ListView) courses.findViewById(R.id.lv_content);
        return list.getAdapter().getView(position, null, list);
    }

    private java.util.List<State.Plan> plansOf(long lessonId) {
        java.util.List<State.Plan> l = new java.util.ArrayList<>();
        synchronized (server.state()) {
            for (State.Plan p : server.state().plans.values()) {
                if (p.classlessonid == lessonId && !p.deleted) {
                    l.add(p);
                }
            }
        }
        l.sort(java.util.Comparator.comparing(p -> p.starttime));
        return l;
    }

    private State.ClassLesson seedLesson(State.User teacher, int status, boolean withPlan) {
        State st = server.state();
        synchronized (st) {
            State.ClassLesson c = new State.ClassLesson();
            c.id = st.nextId(); c.teacherid = teacher.id; c.coursetreeid = 202; c.coursename = "初三物理班"; c.studentnummin = 2; c.studentnummax = 6;
            c.price = 300; c.location = "北大街"; c.description = "电学"; c.deadline = "2099-01-01 10:00:00"; c.status = status;
            c.createdtime = c.updatedtime = st.now();
            st.classLessons.put(c.id, c);
            if (withPlan) {
                State.Plan p = new State.Plan();
                p.id = st.nextId(); p.classlessonid = c.id; p.description = "欧姆定律"; p.classhour = 2;
                p.starttime = "2099-01-02 09:00:00"; p.endtime = "2099-01-02 11:00:00"; p.createdtime = p.updatedtime = st.now();
                st.plans.put(p.id, p);
            }
            return c;
        }
    }

    /** From the start: Mine tab → teaching information → courses; a class lesson with two weekly plans is made and published. */
    @Test
    public void classLessonWithPlansIsMadeAndPublished() throws Exception {
        Backend.login(server, "13900000071", 1);
        State.User me = server.state().user("13900000071");
        MainActivity main = Backend.openMine(R.id.ll_my_teachingInfo);
        main.findViewById(R.id.ll_my_teachingInfo).performClick();
        TeachingInfomationActivity info = Robolectric.buildActivity(TeachingInfomationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.ll_my_teachingCourse).performClick();
        ActivityController<TeachingCourseActivity> coursesScreen = Robolectric.buildActivity(TeachingCourseActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        TeachingCourseActivity courses = coursesScreen.get();
        idleUntil(() -> courses.findViewById(R.id.ll_nodata).isShown()   // the layout shows it before the answer: wait for the answer's text
                && "您还木有设置授课哦～～".equals(((TextView) courses.findViewById(R.id.tv_empty_data)).getText().toString()));

        courses.findViewById(R.id.toolbar_next).performClick();
        CourseGroupEditActivity edit = Robolectric.buildActivity(CourseGroupEditActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        Backend.tap(edit.findViewById(R.id.rl_subject));
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick((ListView) subjects.getContentView().findViewById(R.id.lv_level01), "初中");
        pick((ListView) subjects.getContentView().findViewById(R.id.lv_level02), "数学");
        text(edit, R.id.et_course_name, "初二数学提高班");
        text(edit, R.id.et_student_min, "3");
        text(edit, R.id.et_student_max, "8");
        text(edit, R.id.et_course_price, "600");
        text(edit, R.id.et_description, "每周一次");
        text(edit, R.id.et_location, "南大街1号");
        Backend.tap(edit.findViewById(R.id.ll_dead_line));
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        Backend.tap(edit.findViewById(R.id.btn_other));
        Intent toPlans = nextScreen(edit);
        State.ClassLesson lesson = server.state().classLessons.values().iterator().next();
        assertEquals(CoursePlanListActivity.class.getName(), toPlans.getComponent().getClassName());
        assertEquals(lesson.id, toPlans.getLongExtra("courseGroupId", 0));
        assertEquals(me.id, lesson.teacherid);
        assertEquals(202, lesson.coursetreeid);
        assertEquals("初二数学提高班", lesson.coursename);
        assertEquals(3, lesson.studentnummin);
        assertEquals(8, lesson.studentnummax);
        assertEquals(600.0, lesson.price, 1e-6);
        assertEquals(0, lesson.status);

        CoursePlanListActivity plans = Robolectric.buildActivity(CoursePlanListActivity.class, toPlans).setup().get();
        idleUntil(() -> plans.findViewById(R.id.ll_nodata).isShown()
                && "您还木有任何教学计划。。。".equals(((TextView) plans.findViewById(R.id.tv_empty_data)).getText().toString()));
        Backend.tap(plans.findViewById(R.id.ll_addNew));
        Intent toPlan = shadowOf(plans).getNextStartedActivity();
        CoursePlanEditActivity plan = Robolectric.buildActivity(CoursePlanEditActivity.class, toPlan).setup().get();
        assertEquals("第 1 节", ((TextView) plan.findViewById(R.id.tv_whattimetitle)).getText().toString());
        text(plan, R.id.et_description, "一次函数");
        plan.findViewById(R.id.btn_repeat_week).performClick();
        text(plan, R.id.et_times, "2");
        planTime(plan, 3, 3);
        plan.findViewById(R.id.btn_next).performClick();
        idleUntil(plan::isFinishing);
        java.util.List<State.Plan> made = plansOf(lesson.id);
        assertEquals(2, made.size());
        assertEquals(2.0, made.get(0).classhour, 1e-6);
        assertEquals("一次函数", made.get(0).description);

        shadowOf(plans).receiveResult(toPlan, shadowOf(plan).getResultCode(), null);
        ListView rows = ((PullToRefreshListView) plans.findViewById(R.id.lv_Content)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 2);
        View second = Backend.shownRow(rows, 1);
        assertFalse(plans.findViewById(R.id.tv_empty_data).isShown());
        assertEquals("第2节", ((TextView) second.findViewById(R.id.txt_section)).getText().toString());
        assertEquals(made.get(1).starttime.substring(0, 10).replace("-", "."), ((TextView) second.findViewById(R.id.txt_date)).getText().toString());

        plans.findViewById(R.id.btn_next).performClick();
        Intent back = shadowOf(plans).getNextStartedActivity();
        assertEquals(TeachingCourseActivity.class.getName(), back.getComponent().getClassName());
        coursesScreen.newIntent(back);
        idleUntil(() -> !courses.findViewById(R.id.ll_nodata).isShown());
        View group = row(courses, 3);
        assertEquals("初二数学提高班", ((TextView) group.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("编辑中", ((TextView) group.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("600.00", ((TextView) group.findViewById(R.id.txt_price)).getText().toString());
        group.findViewById(R.id.txt_first_action).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lesson.status);
        idleUntil(() -> "已发布".equals(((TextView) row(courses, 3).findViewById(R.id.txt_status)).getText().toString()));   // the list reloads
    }

    /** The lesson form refuses what is missing; the server refuses a maximum below the minimum and its reason is shown. */
    @Test
    public void lessonFormRefusesMissingAndWrongInput() throws Exception {
        Backend.login(server, "13900000072", 1);
        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        CourseGroupEditActivity edit = Robolectric.buildActivity(CourseGroupEditActivity.class).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_delete).getVisibility());
        edit.findViewById(R.id.btn_other).performClick();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_subject).performClick();
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick((ListView) subjects.getContentView().findViewById(R.id.lv_level01), "初中");
        pick((ListView) subjects.getContentView().findViewById(R.id.lv_level02), "数学");
        text(edit, R.id.et_student_min, "5");
        text(edit, R.id.et_student_max, "2");
        text(edit, R.id.et_course_price, "100");
        edit.findViewById(R.id.btn_other).performClick();
        assertEquals("请输入" + edit.getString(R.string.introduction), ShadowToast.getTextOfLatestToast());
        text(edit, R.id.et_description, "说明");
        text(edit, R.id.et_location, "南大街");
        edit.findViewById(R.id.btn_other).performClick();
        assertEquals("请输入" + edit.getString(R.string.deadline), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ll_dead_line).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        edit.findViewById(R.id.btn_other).performClick();
        idleUntil(() -> "人数设置不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().classLessons.isEmpty());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** A plan needs a description, a time not past, and a count when it repeats; the server refuses publishing a lesson without plans. */
    @Test
    public void planRulesAndPublishingWithoutPlans() throws Exception {
        Backend.login(server, "13900000073", 1);
        State.ClassLesson lesson = seedLesson(server.state().user("13900000073"), 0, false);
        CoursePlanEditActivity plan = Robolectric.buildActivity(CoursePlanEditActivity.class, new Intent().putExtra("courseGroupId", lesson.id)).setup().get();
        plan.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入" + plan.getString(R.string.label_description), ShadowToast.getTextOfLatestToast());
        text(plan, R.id.et_description, "力学");
        plan.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入" + plan.getString(R.string.label_course_time), ShadowToast.getTextOfLatestToast());
        plan.findViewById(R.id.btn_repeat_day).performClick();
        plan.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入重复次数", ShadowToast.getTextOfLatestToast());
        plan.findViewById(R.id.btn_no_repeat).performClick();
        planTime(plan, 0, 0);
        Thread.sleep(1100);
        plan.findViewById(R.id.btn_next).performClick();
        assertEquals("上课时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
        assertTrue(plansOf(lesson.id).isEmpty());

        TeachingCourseActivity courses = Robolectric.buildActivity(TeachingCourseActivity.class).setup().get();
        idleUntil(() -> !courses.findViewById(R.id.ll_nodata).isShown());
        row(courses, 3).findViewById(R.id.txt_first_action).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        idleUntil(() -> "请先添加课程计划".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lesson.status);
        assertEquals("编辑中", ((TextView) row(courses, 3).findViewById(R.id.txt_status)).getText().toString());
    }

    /** A published lesson is closed from the list, and stays closed when the list is loaded again. */
    @Test
    public void publishedLessonIsClosed() throws Exception {
        Backend.login(server, "13900000074", 1);
        State.ClassLesson lesson = seedLesson(server.state().user("13900000074"), 1, true);
        TeachingCourseActivity courses = Robolectric.buildActivity(TeachingCourseActivity.class).setup().get();
        idleUntil(() -> !courses.findViewById(R.id.ll_nodata).isShown());
        assertTrue(((ListView) courses.findViewById(R.id.lv_content)).getLastVisiblePosition() >= 3);
        View group = row(courses, 3);
        assertEquals("已发布", ((TextView) group.findViewById(R.id.txt_status)).getText().toString());
        assertEquals(View.GONE, group.findViewById(R.id.txt_first_action).getVisibility());
        group.findViewById(R.id.txt_second_action).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, lesson.status);
        assertEquals("已关闭", ((TextView) row(courses, 3).findViewById(R.id.txt_status)).getText().toString());

        TeachingCourseActivity again = Robolectric.buildActivity(TeachingCourseActivity.class).setup().get();
        idleUntil(() -> !again.findViewById(R.id.ll_nodata).isShown());
        View closed = row(again, 3);
        assertEquals("已关闭", ((TextView) closed.findViewById(R.id.txt_status)).getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.txt_second_action).getVisibility());
    }

    /** A draft lesson opens from the list for editing; its plan is changed and deleted, then the lesson is deleted. */
    @Test
    public void draftLessonAndItsPlanAreEditedAndDeleted() throws Exception {
        Backend.login(server, "13900000075", 1);
        State.ClassLesson lesson = seedLesson(server.state().user("13900000075"), 0, true);
        State.Plan stored = plansOf(lesson.id).get(0);
        TeachingCourseActivity courses = Robolectric.buildActivity(TeachingCourseActivity.class).setup().get();
        idleUntil(() -> !courses.findViewById(R.id.ll_nodata).isShown());
        row(courses, 3).findViewById(R.id.txt_group_detail).performClick();
        Intent toEdit = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseGroupEditActivity.class.getName(), toEdit.getComponent().getClassName());
        CourseGroupEditActivity edit = Robolectric.buildActivity(CourseGroupEditActivity.class, toEdit).setup().get();
        assertEquals("初三物理班", ((EditText) edit.findViewById(R.id.et_course_name)).getText().toString());
        assertEquals("2099-01-01 10:00", ((TextView) edit.findViewById(R.id.tv_dead_line)).getText().toString());
        text(edit, R.id.et_course_price, "350");
        edit.findViewById(R.id.btn_other).performClick();
        Intent toPlans = nextScreen(edit);
        assertEquals(350.0, lesson.price, 1e-6);
        assertEquals("2099-01-01 10:00:00", lesson.deadline);

        CoursePlanListActivity plans = Robolectric.buildActivity(CoursePlanListActivity.class, toPlans).setup().get();
        ListView rows = ((PullToRefreshListView) plans.findViewById(R.id.lv_Content)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent toPlan = shadowOf(plans).getNextStartedActivity();
        assertEquals(stored.id, toPlan.getLongExtra("id", 0));
        CoursePlanEditActivity plan = Robolectric.buildActivity(CoursePlanEditActivity.class, toPlan).setup().get();
        assertEquals("2099-01-02 09:00-11:00", ((TextView) plan.findViewById(R.id.text_course_time)).getText().toString());
        text(plan, R.id.et_description, "串联与并联");
        plan.findViewById(R.id.btn_next).performClick();
        idleUntil(plan::isFinishing);
        assertEquals("串联与并联", stored.description);
        assertEquals("2099-01-02 11:00:00", stored.endtime);

        CoursePlanEditActivity delete = Robolectric.buildActivity(CoursePlanEditActivity.class, toPlan).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        idleUntil(delete::isFinishing);
        assertTrue(stored.deleted);

        CourseGroupEditActivity remove = Robolectric.buildActivity(CourseGroupEditActivity.class, toEdit).setup().get();
        remove.findViewById(R.id.btn_delete).performClick();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        Intent refresh = nextScreen(remove);
        assertTrue(lesson.deleted);
        assertEquals(TeachingCourseActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals(1, refresh.getIntExtra("needRefresh", 0));
        assertTrue(remove.isFinishing());
    }
}
