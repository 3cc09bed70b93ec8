package com.melnorel.classes.desktop.fragment.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.finddreams.bannerview.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.activity.MyEvaluationActivity;
import com.melnorel.classes.mine.activity.teacher.CheckTheNeedActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.activity.teacher.MyCaseActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTeacherFragmentTest {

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

    private MainActivity openMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
    }

    /** A parent's open demand, as the parent's publish endpoint leaves it. */
    private State.Demand seedDemand(String parentMobile, String description) {
        State st = server.state();
        synchronized (st) {
            State.User parent = st.user(parentMobile) != null ? st.user(parentMobile) : st.createUser(parentMobile, 2);
            State.Demand d = new State.Demand();
            d.id = st.nextId(); d.parentuserid = parent.id; d.coursetreeid = 202; d.coursename = "数学";
            d.pricemin = 100; d.pricemax = 200; d.gender = -1; d.indate = 10; d.description = description;
            d.teachingtype = "-1"; d.identitytype = "-1"; d.teachingplace = "";
            d.createdtime = d.updatedtime = st.now();
            st.demands.put(d.id, d);
            return d;
        }
    }

    /** The teacher's home shows the counts, the teacher banners and the recommended demands; shortcuts open their screens. */
    @Test
    public void teacherHomeShowsCountsBannersDemandsAndShortcuts() throws Exception {
        Backend.login(server, "13900000001", 1);
        State.Demand demand = seedDemand("13800000009", "初二数学提分");
        State.Ad ad = server.state().addAd(1, "老师招募", "", "", null);
        server.state().addAd(2, "家长专享", "", "", null);

        MainActivity main = openMain();
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.plv_all_needs);
        ListView needs = list.getRefreshableView();
        idleUntil(() -> needs.getAdapter() != null && needs.getAdapter().getCount() > needs.getHeaderViewsCount() + needs.getFooterViewsCount());
        assertEquals(demand.id, (long) ((com.melnorel.classes.entity.MyNeedssData) needs.getAdapter().getItem(2)).getId());
        TextView project = (TextView) main.findViewById(R.id.tv_my_project_value);
        idleUntil(() -> project.getText().toString().equals("0个方案"));
        assertEquals("0.0元", ((TextView) main.findViewById(R.id.tv_my_wallet_value)).getText().toString());

        ViewFlow banner = (ViewFlow) main.findViewById(R.id.banner_view_flow);
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        assertEquals(ad.picurl, banner.getAdapter().getItem(0));

        Class<?>[] targets = {LessonRequestAcitivty.class, MyCaseActivity.class, MyWalletActivity.class, MyEvaluationActivity.class};
        int[] ids = {R.id.rl_my_timetable, R.id.rl_project, R.id.rl_my_wallet, R.id.rl_my_eval};
        for (int i = 0; i < ids.length; i++) {
            shadowOf(main).getNextStartedActivity();
            assertTrue(main.findViewById(ids[i]).getHeight() > 0);   // on screen, under a toolbar that is a bar
            main.findViewById(ids[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(targets[i].asSubclass(android.app.Activity.class), next).setup();
        }

        assertTrue(needs.getLastVisiblePosition() >= 2);
        needs.performItemClick(needs.getChildAt(2), 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckTheNeedActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getExtras().containsKey("mNeed"));
    }
}
