package com.melnorel.classes.order.activity.teacher;

import static com.melnorel.classes.Backend.adapter;
import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherEvalStudentActivityTest {

    private static final String PARENT = "13800000061", TEACHER = "13900000061";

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

    /** A scheduled lesson of a paid order (100 per hour) that ended an hour ago. */
    private State.Lesson heldLesson() {
        State st = server.state();
        synchronized (st) {
            State.Lesson l = Backend.lesson(st, Backend.paidRequest(st, PARENT, TEACHER), 1, st.clock().minusHours(2), 1);
            return l;
        }
    }

    /** From the timetable's "held" tab, the row's "点评" opens the evaluation of the student. */
    private TeacherEvalStudentActivity openEvaluation() throws Exception {
        LessonRequestAcitivty timetable = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        View row = Backend.timetableRow(timetable, 2, R.id.lv_List_actual);
        assertEquals("待老师评价", ((TextView) row.findViewById(R.id.tv_lesson_status)).getText().toString());
        TextView action = (TextView) row.findViewById(R.id.tv_checklesson);
        assertEquals("点评", action.getText().toString());
        Backend.tap(action);
        Intent toEval = nextScreen(timetable);
        assertEquals(TeacherEvalStudentActivity.class.getName(), toEval.getComponent().getClassName());
        TeacherEvalStudentActivity eval = Robolectric.buildActivity(TeacherEvalStudentActivity.class, toEval).setup().get();
        idleUntil(() -> eval.findViewById(R.id.tv_add).getTag() != null);   // the teacher's tags arrived and "+" was joined
        return eval;
    }

    /** The tag views the screen offers (the "+" last). */
    private static java.util.List<String> offeredTags(TeacherEvalStudentActivity eval) {
        FlowLayout tags = (FlowLayout) eval.findViewById(R.id.fl_tags);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < tags.getChildCount() - 1; i++) names.add(((TextView) tags.getChildAt(i)).getText().toString());
        return names;
    }

    /** The teacher picks two tags for the list of their tags, marks one and writes a comment; the lesson awaits the parent. */
    @Test
    public void teacherChoosesTagsAndEvaluatesTheStudent() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.Lesson lesson = heldLesson();

        TeacherEvalStudentActivity eval = openEvaluation();
        assertEquals("李家长", ((TextView) eval.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals(java.util.List.of(), offeredTags(eval));
        eval.findViewById(R.id.tv_add).performClick();
        Intent toTags = nextScreen(eval);
        TagListActivity tagList = Robolectric.buildActivity(TagListActivity.class, toTags).setup().get();
        ListView all = ((PullToRefreshListView) tagList.findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> all.getAdapter() != null && adapter(all).getCount() == 5);
        // a finger on a row reaches the list's item click: the row's box does not take the tap itself
        View box = Backend.shownRow(all, 0).findViewById(R.id.item_class_student_checkbox);
        assertFalse(box.isClickable() || box.isFocusable());
        for (int i : new int[] {0, 2}) {
            int pos = all.getHeaderViewsCount() + i;
            all.performItemClick(all.getAdapter().getView(pos, null, all), pos, pos);
        }
        tagList.findViewById(R.id.ibt_next).performClick();
        idleUntil(tagList::isFinishing);
        synchronized (server.state()) {
            assertEquals(java.util.List.of(301L, 303L), server.state().user(TEACHER).evalTagIds);
        }
        shadowOf(eval).receiveResult(toTags, shadowOf(tagList).getResultCode(), shadowOf(tagList).getResultIntent());
        assertEquals(java.util.List.of("认真听讲", "进步明显"), offeredTags(eval));

        ((FlowLayout) eval.findViewById(R.id.fl_tags)).getChildAt(1).performClick();
        ((EditText) eval.findViewById(R.id.et_content)).setText("进步很大");
        eval.findViewById(R.id.tv_next).performClick();
        idleUntil(eval::isFinishing);
        synchronized (server.state()) {
            State.Eval given = server.state().evals.values().iterator().next();
            assertEquals(1, given.evaltype);
            assertEquals("进步很大", given.content);
            assertEquals("进步明显", given.tag);
            assertEquals(server.state().user(PARENT).id, given.evaleduserid);
            assertEquals(2, lesson.status);
            assertEquals(100.0, server.state().user(TEACHER).tobecomfirmed, 0);
        }
    }
}
