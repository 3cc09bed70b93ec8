package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    private static final String PARENT = "13800000041", TEACHER = "13900000041";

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

    /** A paid 4-hour order with one confirmed 1-hour lesson starting `from` the server's now. */
    private State.Lesson scheduledLesson(Duration from) {
        State st = server.state();
        synchronized (st) {
            State.Lesson l = Backend.lesson(st, Backend.paidRequest(st, PARENT, TEACHER), 1, st.clock().plus(from).withSecond(0), 1);
            return l;
        }
    }

    /** From the timetable's "to attend" tab, the lesson's row opens its detail. */
    private CourseDetailsActivity openDetail() throws Exception {
        LessonRequestAcitivty timetable = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        View row = Backend.timetableRow(timetable, 1, R.id.lv_content);
        assertEquals("待上课", ((TextView) row.findViewById(R.id.tv_lesson_status)).getText().toString());
        Backend.tap(row.findViewById(R.id.ll_hidden));
        Intent toDetail = nextScreen(timetable);
        assertEquals(CourseDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        return Robolectric.buildActivity(CourseDetailsActivity.class, toDetail).setup().get();
    }

    /** The teacher opens a scheduled lesson from the timetable and cancels it. */
    @Test
    public void teacherCancelsAScheduledLesson() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.Lesson lesson = scheduledLesson(Duration.ofDays(2));

        CourseDetailsActivity detail = openDetail();
        assertEquals("初中数学", ((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("李家长", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
        Backend.tap(detail.findViewById(R.id.tv_cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        idleUntil(detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertEquals(6, server.state().lessons.get(lesson.id).status);
        }
    }

    /** Confirms the reschedule dialog and moves the picker's day on by `days` as a person would scroll it. */
    private static void reschedule(CourseDetailsActivity detail, int days) {
        Backend.tap(detail.findViewById(R.id.tv_update_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker day = firstPicker(picker.getWindow().getDecorView());
        day.setValue(days);
        ((android.widget.NumberPicker.OnValueChangeListener) day.getParent()).onValueChange(day, 0, days);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static android.widget.NumberPicker firstPicker(View v) {
        if (v instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker p = firstPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    /** Reschedule: the picked day moves the lesson, its length kept; the detail closes. */
    @Test
    public void teacherMovesALessonByADay() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.Lesson lesson = scheduledLesson(Duration.ofDays(2));
        LocalDateTime start = LocalDateTime.parse(lesson.starttime, State.TIME);

        CourseDetailsActivity detail = openDetail();
        reschedule(detail, 1);
        idleUntil(detail::isFinishing);
        assertEquals("更新时间成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertEquals(State.TIME.format(start.plusDays(1)), lesson.starttime);
            assertEquals(State.TIME.format(start.plusDays(1).plusHours(1)), lesson.endtime);
        }
    }

    /** Reschedule refused (code 0): another lesson of the teacher at that time; the message shows, nothing moves. */
    @Test
    public void rescheduleOntoAnotherLessonIsRefused() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.Lesson lesson = scheduledLesson(Duration.ofDays(2));
        State.Lesson other = scheduledLesson(Duration.ofDays(3));
        synchronized (server.state()) {
            server.state().lessons.remove(other.id);
        }
        String before = lesson.starttime;

        CourseDetailsActivity detail = openDetail();
        synchronized (server.state()) {
            server.state().lessons.put(other.id, other);
        }
        reschedule(detail, 1);
        idleUntil(() -> "约课时间和老师排期有冲突,不能约课".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, detail.isFinishing());
        synchronized (server.state()) {
            assertEquals(before, lesson.starttime);
        }
    }
}
