package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My solutions by status, each opened with previous/next. */
@RunWith(RobolectricTestRunner.class)
public class MyCaseActivityTest {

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

    /** A parent's demand and this teacher's solution to it, as the demand and solution endpoints leave them. */
    private State.Solution seedSolution(String teacherMobile, String description, int status) {
        State st = server.state();
        synchronized (st) {
            State.User parent = st.user("13800000021") != null ? st.user("13800000021") : st.createUser("13800000021", 2);
            State.Demand d = new State.Demand();
            d.id = st.nextId(); d.parentuserid = parent.id; d.coursetreeid = 202; d.coursename = "数学";
            d.pricemin = 100; d.pricemax = 200; d.gender = -1; d.indate = 10; d.description = description;
            d.teachingtype = "-1"; d.identitytype = "-1"; d.teachingplace = ""; d.status = status == 1 ? 1 : 2;
            d.createdtime = d.updatedtime = st.now();
            st.demands.put(d.id, d);
            State.Solution s = new State.Solution();
            s.id = st.nextId(); s.demandid = d.id; s.teacherid = st.user(teacherMobile).id; s.content = "方案：" + description;
            s.price = 150; s.lessonhour = 10; s.status = status; s.attachids = "";
            s.createdtime = s.updatedtime = st.now();
            st.solutions.put(s.id, s);
            return s;
        }
    }

    @Test
    public void solutionsAreListedByStatusAndBrowsedWithPreviousAndNext() throws Exception {
        Backend.login(server, "13900000021", 1);
        seedSolution("13900000021", "初一数学", 1);
        seedSolution("13900000021", "初二数学", 1);
        seedSolution("13900000021", "初三数学", 2);

        // from the start: the home tab's "my solutions" shortcut
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.rl_project).performClick();
        MyCaseActivity cases = Robolectric.buildActivity(MyCaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView pending = (TextView) cases.findViewById(R.id.tv_tabbar_left);
        idleUntil(() -> pending.getText().toString().endsWith("(2)"));
        assertTrue(((TextView) cases.findViewById(R.id.tv_tabbar_center)).getText().toString().endsWith("(1)"));
        assertEquals(3, MineDatabaseHelper.getInstance().countCasesByStatus(1) + MineDatabaseHelper.getInstance().countCasesByStatus(2));

        ViewPager pager = (ViewPager) cases.findViewById(R.id.viewpager);
        idleUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.lv_case_list) != null);
        ListView list = ((PullToRefreshListView) pager.findViewById(R.id.lv_case_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(cases).getNextStartedActivity();
        assertEquals(CheckTheCaseActivity.class.getName(), open.getComponent().getClassName());

        CheckTheCaseActivity one = Robolectric.buildActivity(CheckTheCaseActivity.class, open).setup().get();
        idleUntil(() -> one.findViewById(R.id.tv_specific_requirements) != null);
        TextView shown = (TextView) one.findViewById(R.id.tv_specific_requirements);
        String before = shown.getText().toString();
        one.findViewById(R.id.iv_next).performClick();
        idleUntil(() -> !((TextView) one.findViewById(R.id.tv_specific_requirements)).getText().toString().equals(before));
        java.util.Set<String> seen = new java.util.HashSet<>(java.util.Arrays.asList(before,
                ((TextView) one.findViewById(R.id.tv_specific_requirements)).getText().toString()));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("初一数学", "初二数学")), seen);
        one.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.iv_previous).performClick();
        one.findViewById(R.id.iv_previous).performClick();
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
    }
}
