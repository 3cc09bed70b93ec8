package com.melnorel.classes.order.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.FlowLayout;
import com.melnorel.classes.widget.StarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonOrderDetailActivityTest {

    private static final String PARENT = "13800000071", TEACHER = "13900000071";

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

    /** A done lesson both sides evaluated: the teacher with a tag and a comment, the parent with three scores. */
    private void doneLesson() {
        State st = server.state();
        synchronized (st) {
            State.LessonRequest q = Backend.paidRequest(st, PARENT, TEACHER);
            State.User p = st.user(PARENT), t = st.user(TEACHER);
            State.Lesson l = Backend.lesson(st, q, 1, st.clock().minusDays(1), 4);
            State.Eval byTeacher = new State.Eval();
            byTeacher.id = st.nextId(); byTeacher.lessonid = l.id; byTeacher.evaluserid = t.id; byTeacher.evaleduserid = p.id;
            byTeacher.evaltype = 1; byTeacher.content = "孩子很认真"; byTeacher.tag = "301,303"; byTeacher.createdtime = st.now();
            st.evals.put(byTeacher.id, byTeacher);
            State.Eval byParent = new State.Eval();
            byParent.id = st.nextId(); byParent.lessonid = l.id; byParent.evaluserid = p.id; byParent.evaleduserid = t.id;
            byParent.evaltype = 0; byParent.content = "讲得很清楚"; byParent.createdtime = st.now();
            byParent.details.put(1L, 5.0); byParent.details.put(2L, 4.0); byParent.details.put(3L, 3.0); byParent.score = 4.0;
            st.evals.put(byParent.id, byParent);
        }
    }

    /** The parent opens a done lesson from the "done" tab and reads both evaluations. */
    @Test
    public void parentReadsBothEvaluationsOfADoneLesson() throws Exception {
        Backend.login(server, PARENT, 2);
        doneLesson();

        LessonRequestAcitivty timetable = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        View row = Backend.timetableRow(timetable, 3, R.id.lv_content);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.lesson_request_status)).getText().toString());
        Backend.tap(row.findViewById(R.id.teacher_lesson_item));
        Intent toDetail = nextScreen(timetable);
        assertEquals(LessonOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        LessonOrderDetailActivity detail = Robolectric.buildActivity(LessonOrderDetailActivity.class, toDetail).setup().get();
        TextView fromTeacher = (TextView) detail.findViewById(R.id.tv_evaluation_from_teacher);
        TextView mine = (TextView) detail.findViewById(R.id.tv_evaluation_to_teacher);
        idleUntil(() -> "孩子很认真".equals(fromTeacher.getText().toString()) && "讲得很清楚".equals(mine.getText().toString()));
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
        FlowLayout tags = (FlowLayout) detail.findViewById(R.id.fl_evaluation_from_teacher_tags);
        assertEquals(2, tags.getChildCount());
        assertEquals("认真听讲", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("进步明显", ((TextView) tags.getChildAt(1)).getText().toString());
        StarView stars = (StarView) detail.findViewById(R.id.sv_evaluation_to_teacher);
        assertEquals(3, stars.getAdapter().getCount());
        View first = stars.getAdapter().getView(0, null, stars);
        assertEquals("教学态度", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(5.0f, ((RatingBar) first.findViewById(R.id.rb_star)).getRating(), 0);
    }
}
