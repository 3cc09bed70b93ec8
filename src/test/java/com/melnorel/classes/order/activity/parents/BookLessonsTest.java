package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.adapter;
import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static com.melnorel.classes.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.DateTimePickerLayout2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookLessonsTest {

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

    /** A paid order of 8 hours between a parent and a teacher free only on Tuesday mornings (slot 3: day 3/3, period 3%3). */
    private State.Order paidOrder(String parentMobile, String teacherMobile) {
        State st = server.state();
        synchronized (st) {
            State.User t = st.user(teacherMobile) != null ? st.user(teacherMobile) : st.createUser(teacherMobile, 1);
            t.nickname = "王老师";
            t.teachingTimes = new int[21];
            t.teachingTimes[3] = 1;
            State.Order o = new State.Order();
            o.id = st.nextId(); o.parentid = st.user(parentMobile).id; o.teacherid = t.id; o.coursename = "初中数学";
            o.coursetype = 1; o.price = 100; o.classhours = 8; o.totalprice = 800; o.status = 1; o.orderno = "NO" + o.id;
            o.createdtime = o.updatedtime = st.now();
            st.orders.put(o.id, o);
            return o;
        }
    }

    /** The parent picks the paid order (8 h left: the hours wheel starts at 2 h), next week's Tuesday morning, repeats
     *  weekly twice; the lessons are on Tuesdays at 9:00 and the request waits for the teacher. */
    @Test
    public void parentBooksWeeklyLessonsForAPaidOrder() throws Exception {
        Backend.login(server, "13800000011", 2);
        State.Order order = paidOrder("13800000011", "13900000011");

        AboutClassActivity about = Robolectric.buildActivity(AboutClassActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) about.findViewById(R.id.lv_Content)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && adapter(list).getCount() > 1);
        // row 0 is the header
        android.view.View row = adapter(list).getView(1, null, list);
        assertEquals("初中数学-王老师", ((TextView) row.findViewById(R.id.item_class_student_username)).getText().toString());
        row.findViewById(R.id.item_classhours_detail_clickarea).performClick();
        Intent toTime = nextScreen(about);
        assertEquals(CourseTimeActivity.class.getName(), toTime.getComponent().getClassName());

        CourseTimeActivity time = Robolectric.buildActivity(CourseTimeActivity.class, toTime).setup().get();
        TextView week = (TextView) time.findViewById(R.id.tv_time_slot);
        idleUntil(() -> week.getText().toString().contains("~"));
        tap(time.findViewById(R.id.tv_nextweek));   // labelled: it had no text, so no size
        assertFalse(time.findViewById(R.id.monday_morning_time).isClickable());
        assertTrue(time.findViewById(R.id.tuesday_morning_time).isClickable());
        time.findViewById(R.id.tuesday_morning_time).performClick();
        Intent toSelect = nextScreen(time);
        CourseSelectTimeActivity select = Robolectric.buildActivity(CourseSelectTimeActivity.class, toSelect).setup().get();
        assertEquals(2.0, ((DateTimePickerLayout2) ((ViewGroup) select.findViewById(R.id.ll_time)).getChildAt(0)).getHours(), 0);
        select.findViewById(R.id.layout_next_button).performClick();
        Intent toRepeat = nextScreen(select);
        CourseRepeatNumberActivity repeat = Robolectric.buildActivity(CourseRepeatNumberActivity.class, toRepeat).setup().get();
        repeat.findViewById(R.id.tv_everyweek).performClick();
        ((TextView) repeat.findViewById(R.id.tv_repeat_num)).setText("2");
        repeat.findViewById(R.id.btn_top_right).performClick();
        Intent back = nextScreen(repeat);

        assertEquals("约课成功，快联系老师确认吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrdersActivity.class.getName(), back.getComponent().getClassName());
        synchronized (server.state()) {
            assertEquals(1, server.state().lessonRequests.size());
            State.LessonRequest request = server.state().lessonRequests.values().iterator().next();
            assertEquals(order.id, request.orderid);
            List<State.Lesson> lessons = new ArrayList<>(server.state().lessons.values());
            assertEquals(2, lessons.size());
            for (State.Lesson l : lessons) {
                assertEquals(0, l.status);
                assertEquals(2.0, l.duration, 0);
                assertTrue(l.starttime.endsWith("09:00:00"));
                assertEquals(java.time.DayOfWeek.TUESDAY, java.time.LocalDateTime.parse(l.starttime, State.TIME).getDayOfWeek());
            }
            // weekly: the second lesson is 7 days after the first
            assertEquals(java.time.LocalDateTime.parse(lessons.get(0).starttime, State.TIME).plusDays(7),
                    java.time.LocalDateTime.parse(lessons.get(1).starttime, State.TIME));
        }
    }
}
