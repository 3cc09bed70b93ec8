package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseSignUpActivityTest {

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

    /** A teacher with a one-to-one course taught at the student's place for the given price per hour. */
    private State.User teacherWithCourse(String mobile, double price) {
        State st = server.state();
        synchronized (st) {
            State.User t = st.createUser(mobile, 1);
            t.nickname = "王老师";
            State.Course c = new State.Course();
            c.id = st.nextId(); c.teacherid = t.id; c.coursetreeid = 102; c.coursename = "数学"; c.coursetype = 1;
            c.studentvisit = price; c.allowstudentvisit = true; c.createdtime = c.updatedtime = st.now();
            st.courses.put(c.id, c);
            return t;
        }
    }

    /** The teacher page's "sign up": the order form once it shows the teacher's first course. */
    private static CourseSignUpActivity signUp(State.User teacher) throws InterruptedException {
        TeacherHomePageActivity home = Robolectric.buildActivity(TeacherHomePageActivity.class,
                new Intent().putExtra("id", teacher.id)).setup().get();
        idleUntil(() -> home.teacherInfo != null);
        home.findViewById(R.id.btn_sign).performClick();
        CourseSignUpActivity signUp = Robolectric.buildActivity(CourseSignUpActivity.class, nextScreen(home)).setup().get();
        TextView course = signUp.findViewById(R.id.tv_choose_course);
        idleUntil(() -> course.getText().length() > 0);
        return signUp;
    }

    /** Class lesson: the form shows the class lesson's price per hour beside its hours and total. */
    @Test
    public void classLessonFormShowsUnitPrice() throws Exception {
        State st = server.state();
        State.User teacher = st.createUser("13900000002", 1);
        synchronized (st) {
            State.ClassLesson c = new State.ClassLesson();
            c.id = st.nextId(); c.teacherid = teacher.id; c.coursename = "奥数小班"; c.studentnummin = 1; c.studentnummax = 5;
            c.status = 1; c.price = 200; c.deadline = State.TIME.format(st.clock().plusDays(1)); c.createdtime = c.updatedtime = st.now();
            st.classLessons.put(c.id, c);
            State.Plan p = new State.Plan();
            p.id = st.nextId(); p.classlessonid = c.id; p.classhour = 2; p.createdtime = p.updatedtime = st.now();
            p.starttime = State.TIME.format(st.clock().plusDays(1)); p.endtime = State.TIME.format(st.clock().plusDays(1).plusHours(2));
            st.plans.put(p.id, p);
        }
        Backend.login(server, "13800000002", 2);

        CourseSignUpActivity signUp = signUp(teacher);
        assertEquals("奥数小班（小班课）", ((TextView) signUp.findViewById(R.id.tv_choose_course)).getText().toString());
        assertEquals("100.00元/小时", ((TextView) signUp.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("200.0元", ((TextView) signUp.findViewById(R.id.tv_sum_price)).getText().toString());
    }

    /** Teacher page "sign up" → choose course and hours → confirm → the order is placed unpaid and the pay screen opens. */
    @Test
    public void placeOrderOpensPayment() throws Exception {
        State.User teacher = teacherWithCourse("13900000001", 120);
        Backend.login(server, "13800000001", 2);

        CourseSignUpActivity signUp = signUp(teacher);
        ((EditText) signUp.findViewById(R.id.tv_long)).setText("3");
        assertEquals("360.00元", ((TextView) signUp.findViewById(R.id.tv_sum_price)).getText().toString());
        signUp.findViewById(R.id.rl_next_btn).performClick();

        SureCourseSignUpActivity sure = Robolectric.buildActivity(SureCourseSignUpActivity.class, nextScreen(signUp)).setup().get();
        assertEquals("王老师", ((TextView) sure.findViewById(R.id.tv_teacher_name)).getText().toString());
        ((EditText) sure.findViewById(R.id.et_message)).setText("周末上课");
        sure.findViewById(R.id.titlebar_nextButton).performClick();
        Intent pay = nextScreen(sure);
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());

        State.Order order = server.state().orders.get(pay.getLongExtra("id", 0));
        assertEquals(0, order.status);
        assertEquals(360.0, order.totalprice, 0.001);
        assertEquals(1, order.teachingtype);
        assertEquals("周末上课", order.leavewords);
        assertEquals(teacher.id, order.teacherid);
        assertEquals(360f, pay.getFloatExtra("money", 0), 0.001);
    }
}
