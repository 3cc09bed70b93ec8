package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.adapter;
import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LessonRequestActivityTest {

    private static final String PARENT = "13800000021", TEACHER = "13900000021";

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

    /** A paid order with a request of two 1-hour lessons, the first starting `from` the server's now, a week apart. */
    private State.LessonRequest bookedRequest(java.time.Duration from) {
        State st = server.state();
        synchronized (st) {
            State.LessonRequest q = Backend.paidRequest(st, PARENT, TEACHER);
            q.leavewords = "周末上课";
            LocalDateTime start = st.clock().plus(from);
            for (int i = 0; i < 2; i++) {
                Backend.lesson(st, q, i + 1, start.plusDays(7L * i), 0);
            }
            return q;
        }
    }

    private int lessonStatus(State.LessonRequest q, int index) {
        synchronized (server.state()) {
            return server.state().lessons.values().stream().filter(l -> l.lessonrequestid == q.id)
                    .skip(index).findFirst().get().status;
        }
    }

    /** The first tab's list once the activity has synced the requests (server time first). */
    private ListView firstTab(LessonRequestAcitivty activity) throws Exception {
        idleUntil(() -> activity.findViewById(R.id.lv_content) != null);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && adapter(list).getCount() > 0);
        return list;
    }

    /** The teacher sees the pending request under "to confirm" and confirms it; its lessons are scheduled. */
    @Test
    public void teacherConfirmsAPendingRequest() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.LessonRequest q = bookedRequest(java.time.Duration.ofDays(2));

        LessonRequestAcitivty activity = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        ListView list = firstTab(activity);
        View row = Backend.shownRow(list, 0);
        assertEquals("李家长-", ((TextView) row.findViewById(R.id.tv_lesson_title)).getText().toString());
        assertEquals("初中数学", ((TextView) row.findViewById(R.id.tv_lesson_datetime)).getText().toString());
        assertEquals("共2节课程", ((TextView) row.findViewById(R.id.tv_lesson_day_tips)).getText().toString());

        Backend.tap(row.findViewById(R.id.tv_lesson_count));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> lessonStatus(q, 0) == 1);
        assertEquals(1, lessonStatus(q, 1));
        idleUntil(() -> adapter(list).getCount() == 0);
    }

    /** Derived status: by the server's time (not the device's), an ended lesson moves to "held", the next stays "to attend". */
    @Test
    public void tabsDeriveLessonStatusFromServerTime() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.LessonRequest q = bookedRequest(java.time.Duration.ofDays(2));
        synchronized (server.state()) {
            server.state().lessons.values().forEach(l -> l.status = 1);
        }
        server.state().advanceClock(java.time.Duration.ofDays(3));

        LessonRequestAcitivty activity = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_orders);
        idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        TextView toAttend = (TextView) activity.findViewById(R.id.tv_to_be_number);
        idleUntil(() -> "(1)".equals(toAttend.getText().toString()));
        assertEquals("待上课", ((TextView) activity.findViewById(R.id.tv_title2)).getText().toString());
        pager.setCurrentItem(2);
        TextView held = (TextView) activity.findViewById(R.id.tv_doing_number);
        idleUntil(() -> "(1)".equals(held.getText().toString()));
        assertEquals("已上课", ((TextView) activity.findViewById(R.id.tv_title3)).getText().toString());
        assertEquals(1, lessonStatus(q, 0));
    }

    /** The parent sees the pending request under "to confirm" and withdraws it; its lessons are cancelled and leave the list. */
    @Test
    public void parentCancelsAPendingRequest() throws Exception {
        Backend.login(server, PARENT, 2);
        State.LessonRequest q = bookedRequest(java.time.Duration.ofDays(2));

        LessonRequestAcitivty activity = Robolectric.buildActivity(LessonRequestAcitivty.class).setup().get();
        ListView list = firstTab(activity);
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.tv_all_number)).getText().toString()); // its two lessons
        assertEquals("待确认上课", ((TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
        View row = adapter(list).getView(0, null, list);
        assertEquals("初中数学", ((TextView) row.findViewById(R.id.lesson_request_item_coursename)).getText().toString());

        row.findViewById(R.id.lesson_request_item_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> lessonStatus(q, 0) == 6);
        assertEquals(6, lessonStatus(q, 1));
        synchronized (server.state()) {
            assertTrue(server.state().lessonRequests.get(q.id).cancelled);
        }
        idleUntil(() -> adapter(list).getCount() == 0);
    }
}
