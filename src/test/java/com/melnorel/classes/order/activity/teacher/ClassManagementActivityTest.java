package com.melnorel.classes.order.activity.teacher;

import static com.melnorel.classes.Backend.adapter;
import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.UserSession;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassManagementActivityTest {

    private static final String TEACHER = "13900000081", PARENT_A = "13800000081", PARENT_B = "13800000082";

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

    /** A published class lesson whose one session ended an hour ago; two parents signed up and paid. */
    private State.ClassLesson heldClassLesson() {
        State st = server.state();
        synchronized (st) {
            State.User t = st.user(TEACHER);
            t.nickname = "王老师";
            State.ClassLesson c = new State.ClassLesson();
            c.id = st.nextId(); c.teacherid = t.id; c.coursename = "奥数小班"; c.studentnummin = 1; c.studentnummax = 5;
            c.status = 1; c.price = 200; c.createdtime = c.updatedtime = st.now();
            st.classLessons.put(c.id, c);
            LocalDateTime start = st.clock().minusHours(2);
            State.Plan p = new State.Plan();
            p.id = st.nextId(); p.classlessonid = c.id; p.classhour = 1; p.description = "第一讲";
            p.starttime = State.TIME.format(start); p.endtime = State.TIME.format(start.plusHours(1));
            p.createdtime = p.updatedtime = st.now();
            st.plans.put(p.id, p);
            String[][] parents = {{PARENT_A, "李家长"}, {PARENT_B, "张家长"}};
            for (String[] who : parents) {
                State.User u = st.createUser(who[0], 2);
                u.nickname = who[1];
                State.Order o = new State.Order();
                o.id = st.nextId(); o.parentid = u.id; o.teacherid = t.id; o.classlessonid = c.id; o.coursename = c.coursename;
                o.coursetype = 2; o.teachingtype = 2; o.price = 200; o.classhours = 1; o.totalprice = 200; o.status = 0;
                o.orderno = "NO" + o.id; o.createdtime = o.updatedtime = st.now();
                st.orders.put(o.id, o);
                State.PayIntent pay = new State.PayIntent();
                pay.id = st.nextId(); pay.userid = u.id; pay.type = 1; pay.targetId = o.id; pay.amount = 200; pay.channel = "alipay";
                pay.tradeNo = "SLP" + pay.id; pay.createdtime = st.now();
                st.payIntents.put(pay.tradeNo, pay);
                assertTrue(st.confirmPayment(pay.tradeNo));
            }
            return c;
        }
    }

    /** From the timetable's "held" tab the class session opens its management; the counts and the student list come from the server. */
    @Test
    public void teacherOpensTheClassSessionAndItsStudents() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.ClassLesson c = heldClassLesson();

        LessonRequestAcitivty timetable = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        View row = Backend.timetableRow(timetable, 2, R.id.lv_List_actual);
        assertEquals("待老师评价", ((TextView) row.findViewById(R.id.tv_lesson_status)).getText().toString());
        // pulled again, the held tab marks the lesson awaiting the teacher's evaluation
        View heldTab = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) timetable.findViewById(R.id.vp_orders)).getAdapter()).getItem(2).getView();
        ((PullToRefreshListView) heldTab.findViewById(R.id.lv_List_actual)).setRefreshing(true);
        idleUntil(() -> timetable.badgeLessonEd != null && timetable.badgeLessonEd.getVisibility() == View.VISIBLE);
        Backend.tap(row.findViewById(R.id.ll_hidden));
        Intent toManagement = nextScreen(timetable);
        assertEquals(ClassManagementActivity.class.getName(), toManagement.getComponent().getClassName());

        ClassManagementActivity management = Robolectric.buildActivity(ClassManagementActivity.class, toManagement).setup().get();
        TextView students = (TextView) management.findViewById(R.id.tv_student_list);
        idleUntil(() -> "2".equals(students.getText().toString()));
        assertEquals("奥数小班", ((TextView) management.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("待评价", ((TextView) management.findViewById(R.id.tv_status)).getText().toString());
        PreferenceUtils2.putString("TIME_NOW", "");   // no server time stored: the device's clock tells the session's state
        ClassManagementActivity noServerTime = Robolectric.buildActivity(ClassManagementActivity.class, toManagement).setup().get();
        assertEquals("待评价", ((TextView) noServerTime.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2", ((TextView) management.findViewById(R.id.tv_noEval_list)).getText().toString());
        assertEquals("0", ((TextView) management.findViewById(R.id.tv_hadEval_list)).getText().toString());

        Backend.tap(management.findViewById(R.id.ll_student_list));
        Intent toStudents = nextScreen(management);
        ClassStudentListActivity studentList = Robolectric.buildActivity(ClassStudentListActivity.class, toStudents).setup().get();
        ListView members = ((PullToRefreshListView) studentList.findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> members.getAdapter() != null && adapter(members).getCount() == 2);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            View member = Backend.shownRow(members, i);
            names.add(((TextView) member.findViewById(R.id.item_class_student_username)).getText().toString());
        }
        assertEquals(java.util.Set.of("李家长", "张家长"), names);

        // the students not yet evaluated: choose all, evaluate them in one batch
        Backend.tap(management.findViewById(R.id.ll_noEval));
        Intent toNoEval = nextScreen(management);
        ClassNoEvalStudentListActivity noEval = Robolectric.buildActivity(ClassNoEvalStudentListActivity.class, toNoEval).setup().get();
        ListView pending = ((PullToRefreshListView) noEval.findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> pending.getAdapter() != null && adapter(pending).getCount() == 2);
        Backend.shownRow(pending, 1);
        Backend.tap(noEval.findViewById(R.id.btn_choose_all));
        Backend.tap(noEval.findViewById(R.id.btn_right));
        Intent toEval = nextScreen(noEval);
        assertEquals(TeacherEvalStudentActivity.class.getName(), toEval.getComponent().getClassName());
        TeacherEvalStudentActivity eval = Robolectric.buildActivity(TeacherEvalStudentActivity.class, toEval).setup().get();
        ((android.widget.EditText) eval.findViewById(R.id.et_content)).setText("全班表现很好");
        Backend.tap(eval.findViewById(R.id.tv_next));
        idleUntil(eval::isFinishing);
        synchronized (server.state()) {
            assertEquals(2, server.state().evals.size());
            for (State.Eval e : server.state().evals.values()) {
                assertEquals(1, e.evaltype);
                assertEquals("全班表现很好", e.content);
            }
        }
        org.robolectric.Shadows.shadowOf(noEval).receiveResult(toEval, org.robolectric.Shadows.shadowOf(eval).getResultCode(), null);
        idleUntil(() -> adapter(pending).getCount() == 0);
        noEval.findViewById(R.id.btn_back).performClick();
        org.robolectric.Shadows.shadowOf(management).receiveResult(toNoEval, org.robolectric.Shadows.shadowOf(noEval).getResultCode(), null);
        idleUntil(() -> "2".equals(((TextView) management.findViewById(R.id.tv_hadEval_list)).getText().toString()));
        assertEquals("0", ((TextView) management.findViewById(R.id.tv_noEval_list)).getText().toString());

        // the evaluated list shows both evaluations
        Backend.tap(management.findViewById(R.id.ll_hadEval));
        ClassEvaledListActivity evaled = Robolectric.buildActivity(ClassEvaledListActivity.class, nextScreen(management)).setup().get();
        ListView given = ((PullToRefreshListView) evaled.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> given.getAdapter() != null && adapter(given).getCount() == 2);
        View first = Backend.shownRow(given, 0);
        assertEquals("全班表现很好", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("待确认课酬", ((TextView) first.findViewById(R.id.tv_stutas)).getText().toString());

        synchronized (server.state()) {
            long sessionLessons = server.state().lessons.values().stream().filter(l -> l.classlessonid == c.id && l.sectionnum == 1).count();
            assertEquals(2, sessionLessons);
        }
    }
}
