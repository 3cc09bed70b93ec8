package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.StarView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTeacherActivityTest {

    private static final String PARENT = "13800000051", TEACHER = "13900000051";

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

    /** A lesson of a paid order (100 per hour) that ended an hour ago and that the teacher has evaluated ("认真听讲"). */
    private State.Lesson evaluatedByTeacher() {
        State st = server.state();
        synchronized (st) {
            State.LessonRequest q = Backend.paidRequest(st, PARENT, TEACHER);
            State.User p = st.user(PARENT), t = st.user(TEACHER);
            State.Lesson l = Backend.lesson(st, q, 1, st.clock().minusHours(2), 2);
            l.feePending = true;
            t.tobecomfirmed = 100;
            State.Eval e = new State.Eval();
            e.id = st.nextId(); e.lessonid = l.id; e.evaluserid = t.id; e.evaleduserid = p.id; e.evaltype = 1;
            e.content = "孩子很认真"; e.tag = "301"; e.createdtime = st.now();
            st.evals.put(e.id, e);
            return l;
        }
    }

    /** From the timetable's "held" tab, the row's action opens the evaluation of the teacher. */
    private EvaluationTeacherActivity openEvaluation() throws Exception {
        LessonRequestAcitivty timetable = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        View row = Backend.timetableRow(timetable, 2, R.id.lv_List_actual);
        assertEquals("待确认课酬", ((TextView) row.findViewById(R.id.lesson_request_status)).getText().toString());
        Backend.tap(row.findViewById(R.id.lesson_request_action));
        Intent toEval = nextScreen(timetable);
        assertEquals(EvaluationTeacherActivity.class.getName(), toEval.getComponent().getClassName());
        EvaluationTeacherActivity eval = Robolectric.buildActivity(EvaluationTeacherActivity.class, toEval).setup().get();
        TextView fromTeacher = (TextView) eval.findViewById(R.id.tv_evaluation_from_teacher);
        idleUntil(() -> "孩子很认真".equals(fromTeacher.getText().toString()));
        StarView stars = (StarView) eval.findViewById(R.id.sv_evaluation_to_teacher);
        idleUntil(() -> stars.getAdapter().getCount() == 3);
        return eval;
    }

    /** Gives the metric at `position` `n` stars with the arrow key (half a star a press), as a person on a keyboard would. */
    private static void rate(EvaluationTeacherActivity eval, int position, int n) {
        StarView stars = (StarView) eval.findViewById(R.id.sv_evaluation_to_teacher);
        RatingBar bar = (RatingBar) stars.getAdapter().getView(position, null, stars).findViewById(R.id.rb_star);
        for (int i = 0; i < 2 * n; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    /** The parent rates each metric and writes a comment; the lesson is done and the teacher's fee paid. */
    @Test
    public void parentEvaluatesTheTeacherAfterTheTeacherDid() throws Exception {
        Backend.login(server, PARENT, 2);
        State.Lesson lesson = evaluatedByTeacher();

        EvaluationTeacherActivity eval = openEvaluation();
        assertEquals("王老师", ((TextView) eval.findViewById(R.id.teacher_name)).getText().toString());
        rate(eval, 0, 5);
        rate(eval, 1, 4);
        rate(eval, 2, 3);
        ((EditText) eval.findViewById(R.id.ev_evaluation_to_teacher)).setText("讲得很清楚");
        Backend.tap(eval.findViewById(R.id.tv_nextbutton));
        idleUntil(eval::isFinishing);

        synchronized (server.state()) {
            State.Eval given = server.state().evals.values().stream().filter(e -> e.evaltype == 0).findFirst().get();
            assertEquals("讲得很清楚", given.content);
            assertEquals("{1=5.0, 2=4.0, 3=3.0}", given.details.toString());
            assertEquals(4.0, given.score, 0);
            assertEquals(4, lesson.status);
            State.User t = server.state().user(TEACHER);
            assertEquals(100.0, t.balance, 0);
            assertEquals(0.0, t.tobecomfirmed, 0);
        }
    }

    /** Rules: a metric left at no star, or an empty comment, is refused on the screen; nothing reaches the server. */
    @Test
    public void unratedMetricOrEmptyCommentIsRefused() throws Exception {
        Backend.login(server, PARENT, 2);
        State.Lesson lesson = evaluatedByTeacher();

        EvaluationTeacherActivity eval = openEvaluation();
        rate(eval, 0, 5);
        rate(eval, 1, 5);
        eval.findViewById(R.id.tv_nextbutton).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) eval.findViewById(R.id.ev_evaluation_to_teacher)).setText("不错");
        eval.findViewById(R.id.tv_nextbutton).performClick();
        assertEquals("评分项不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(eval.isFinishing());
        synchronized (server.state()) {
            assertNull(server.state().evals.values().stream().filter(e -> e.evaltype == 0).findFirst().orElse(null));
            assertEquals(2, lesson.status);
        }
    }
}
