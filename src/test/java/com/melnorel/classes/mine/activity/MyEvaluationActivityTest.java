package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluationActivityTest {

    private static final String TEACHER = "13800000101";
    private static final String PARENT = "13800000102";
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

    /** An evaluation as the server keeps it after a lesson: parent → teacher (type 0) with metric scores, teacher → student (type 1) with tags. */
    private State.Eval eval(State.User by, State.User to, int type, String content, double... scores) {
        State st = server.state();
        synchronized (st) {
            State.Eval e = new State.Eval();
            e.id = st.nextId();
            e.evaluserid = by.id;
            e.evaleduserid = to.id;
            e.evaltype = type;
            e.content = content;
            e.tag = type == 1 ? "301" : "";
            e.createdtime = st.now();
            for (int i = 0; i < scores.length; i++) {
                e.details.put((long) i + 1, scores[i]);
            }
            if (scores.length > 0) {
                double sum = 0;
                for (double s : scores) {
                    sum += s;
                }
                e.score = sum / scores.length;
            }
            st.evals.put(e.id, e);
            return e;
        }
    }

    private State.User user(String mobile, int role, String name) {
        synchronized (server.state()) {
            State.User u = server.state().user(mobile);
            if (u == null) {
                u = server.state().createUser(mobile, role);
            }
            u.nickname = name;
            return u;
        }
    }

    private static Fragment page(MyEvaluationActivity screen, int i) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_my_evaluation);
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    /** Names shown by the rows of a fragment's list (the list's own header rows left out). */
    private static List<String> rows(Fragment f, int listId) {
        ListView list = ((PullToRefreshListView) f.getView().findViewById(listId)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        if (a == null) {
            return names;
        }
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            View row = a.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txt_studentName)).getText() + "|" + ((TextView) row.findViewById(R.id.txtcomment2)).getText());
        }
        return names;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Teacher: the summary of the evaluations received, by bucket, and the list; the other tab lists the teacher's own evaluations of students. */
    @Test
    public void teacherSeesEvaluationsToAndFromHim() throws Exception {
        Backend.login(server, TEACHER, 1);
        State.User teacher = user(TEACHER, 1, "王老师");
        State.User mum = user(PARENT, 2, "小明妈妈");
        State.User dad = user("13800000103", 2, "小红爸爸");
        eval(mum, teacher, 0, "讲得清楚", 5, 5, 4);
        eval(dad, teacher, 0, "迟到了", 2, 1, 2);
        eval(teacher, mum, 1, "小明很认真");

        MyEvaluationActivity screen = Robolectric.buildActivity(MyEvaluationActivity.class).setup().get();
        assertEquals("学生评我", ((TextView) screen.findViewById(R.id.tv_for_me)).getText().toString());
        Fragment toMe = page(screen, 0);
        idleUntil(() -> "(2)".equals(text(toMe, R.id.tv_all_course_number)) && rows(toMe, R.id.list).size() == 2);
        assertEquals("全部", text(toMe, R.id.tv_all_course));
        assertEquals("(1)", text(toMe, R.id.tv_5_4_number));
        assertEquals("(0)", text(toMe, R.id.tv_3_2_number));
        assertEquals("(1)", text(toMe, R.id.tv_1_0_number));
        assertEquals("差评", text(toMe, R.id.tv_1_0));
        assertEquals(List.of("小红爸爸|迟到了", "小明妈妈|讲得清楚"), rows(toMe, R.id.list));

        toMe.getView().findViewById(R.id.tv_1_0).performClick();
        idleUntil(() -> rows(toMe, R.id.list).size() == 1);
        assertEquals(List.of("小红爸爸|迟到了"), rows(toMe, R.id.list));

        screen.findViewById(R.id.tv_to_others).performClick();
        Fragment toOthers = page(screen, 1);
        idleUntil(() -> rows(toOthers, R.id.pull_refresh_list).size() == 1);
        assertEquals(List.of("小明妈妈|小明很认真"), rows(toOthers, R.id.pull_refresh_list));
        synchronized (server.state()) {
            assertEquals(3, server.state().evals.size());
        }
    }
    /** Parent: both tabs are the parents' fragment, on the lists of evaluations the teachers gave the parent and the parent gave teachers; 好评 filters, 全部 lists all again. */
    @Test
    public void parentSeesEvaluationsByAndOfTeachers() throws Exception {
        Backend.login(server, PARENT, 2);
        State.User mum = user(PARENT, 2, "小明妈妈");
        State.User wang = user("13800000104", 1, "王老师");
        State.User li = user("13800000105", 1, "李老师");
        eval(wang, mum, 1, "小明进步明显");
        eval(mum, li, 0, "很耐心", 5, 4, 3);
        eval(li, user("13800000106", 2, "小红爸爸"), 1, "别人的评价");
        eval(mum, wang, 0, "常迟到", 1, 2, 1);

        MyEvaluationActivity screen = Robolectric.buildActivity(MyEvaluationActivity.class).setup().get();
        assertEquals("老师评我", ((TextView) screen.findViewById(R.id.tv_for_me)).getText().toString());
        assertEquals("我评老师", ((TextView) screen.findViewById(R.id.tv_to_others)).getText().toString());
        Fragment toMe = page(screen, 0);
        Fragment toOthers = page(screen, 1);
        idleUntil(() -> rows(toMe, R.id.pull_refresh_list).size() == 1 && rows(toOthers, R.id.pull_refresh_list).size() == 2);
        assertEquals(List.of("王老师|小明进步明显"), rows(toMe, R.id.pull_refresh_list));
        assertEquals(List.of("王老师|常迟到", "李老师|很耐心"), rows(toOthers, R.id.pull_refresh_list));
        ListView list = ((PullToRefreshListView) toOthers.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View row = Backend.shownRow(list, 1);
        assertEquals("4.0", ((TextView) row.findViewById(R.id.txtcomment)).getText().toString());
        assertFalse(toOthers.getView().findViewById(R.id.tv_empty_data).isShown());
        Backend.settle();   // the screen's own loads (onStart and the first pull) are answered before a filter is chosen

        Backend.tap(screen.findViewById(R.id.tv_to_others));
        Backend.tap(toOthers.getView().findViewById(R.id.textView2));
        idleUntil(() -> rows(toOthers, R.id.pull_refresh_list).size() == 1);
        assertEquals(List.of("李老师|很耐心"), rows(toOthers, R.id.pull_refresh_list));
        Backend.tap(toOthers.getView().findViewById(R.id.textView1));
        idleUntil(() -> rows(toOthers, R.id.pull_refresh_list).size() == 2);
    }

    /** A teacher nobody has evaluated sees zero in every bucket and the empty note. */
    @Test
    public void teacherWithoutEvaluationsSeesEmptySummary() throws Exception {
        Backend.login(server, TEACHER, 1);
        MyEvaluationActivity screen = Robolectric.buildActivity(MyEvaluationActivity.class).setup().get();
        Fragment toMe = page(screen, 0);
        idleUntil(() -> "(0)".equals(text(toMe, R.id.tv_all_course_number)) && "还木有评价哦～～".equals(text(toMe, R.id.tv_empty_data)));
        assertEquals("(0)", text(toMe, R.id.tv_5_4_number));
        assertEquals(View.VISIBLE, toMe.getView().findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(List.of(), rows(toMe, R.id.list));
    }
}
