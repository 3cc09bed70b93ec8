package com.melnorel.classes.desktop.activity.student;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CounselingNeedsActivityTest {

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

    private State.Demand demand(State.User parent, String course, int status) {
        State st = server.state();
        State.Demand d = new State.Demand();
        d.id = st.nextId(); d.parentuserid = parent.id; d.coursetreeid = 202; d.coursename = course; d.pricemin = 100; d.pricemax = 200;
        d.gender = -1; d.teachingtype = "-1"; d.identitytype = "-1"; d.description = "想提高成绩"; d.indate = 10; d.status = status;
        d.createdtime = d.updatedtime = st.now();
        st.demands.put(d.id, d);
        return d;
    }

    /** Main screen → Mine tab → "my demand", as the parent reaches the list. */
    private CounselingNeedsActivity openFromMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_my_demand) != null && main.findViewById(R.id.ll_my_demand).isShown());
        main.findViewById(R.id.ll_my_demand).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CounselingNeedsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CounselingNeedsActivity.class, open).setup().get();
    }

    private static ListView list(CounselingNeedsActivity needs, int tab) {
        ViewPager pager = (ViewPager) needs.findViewById(R.id.vp_need);
        View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
    }

    /** The parent's demands come from the server into the local DB and show under their tabs; a demand opens its detail. */
    @Test
    public void myDemandsShowUnderTheirTabs() throws Exception {
        Backend.login(server, "13800000001", 2);
        State.User me = server.state().usersByMobile.get("13800000001");
        State.Demand open = demand(me, "初中数学", 1);
        demand(me, "初中英语", 2);
        demand(me, "小学语文", 3);
        CounselingNeedsActivity needs = openFromMine();
        TextView doing = (TextView) needs.findViewById(R.id.tv_doing_number);
        idleUntil(() -> "(1)".equals(doing.getText().toString()));
        assertEquals("(1)", ((TextView) needs.findViewById(R.id.tv_done_number)).getText().toString());
        assertEquals("(1)", ((TextView) needs.findViewById(R.id.tv_cancel_number)).getText().toString());
        assertEquals(3, MineDatabaseHelper.getInstance().getMyNeeds(null, null).size());

        ListView doingList = list(needs, 0);
        idleUntil(() -> doingList.getAdapter() != null && doingList.getAdapter().getCount() > doingList.getHeaderViewsCount() + doingList.getFooterViewsCount());
        doingList.measure(0, 0);
        doingList.layout(0, 0, 1080, 2000);
        View item = doingList.getChildAt(doingList.getHeaderViewsCount());
        assertEquals("科目: 初中数学", ((TextView) item.findViewById(R.id.needs_subject)).getText().toString());
        assertEquals("0人参与", ((TextView) item.findViewById(R.id.selected_num)).getText().toString());

        item.findViewById(R.id.select_detail).performClick();
        Intent detail = shadowOf(needs).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(open.id), detail.getStringExtra("id"));
    }

    /** Incremental sync: a later visit asks only for what changed since the stored timestamp; a demand the server
     *  ended moves from "doing" to "cancelled", a new one is added, the rest stay. */
    @Test
    public void incrementalSyncMovesADemandToAnotherTab() throws Exception {
        Backend.login(server, "13800000001", 2);
        State st = server.state();
        State.User me = st.usersByMobile.get("13800000001");
        State.Demand ended = demand(me, "初中数学", 1);
        demand(me, "初中英语", 1);
        CounselingNeedsActivity first = openFromMine();
        TextView doing1 = (TextView) first.findViewById(R.id.tv_doing_number);
        idleUntil(() -> "(2)".equals(doing1.getText().toString()));
        String stamp = com.melnorel.classes.util.PreferenceUtils2.getValue("STUDENT_NEEDS");
        assertTrue(stamp != null && !stamp.isEmpty());

        st.advanceClock(java.time.Duration.ofMinutes(5));
        ended.status = 3; ended.updatedtime = st.now();
        State.Demand added = demand(me, "小学语文", 2);
        CounselingNeedsActivity again = Robolectric.buildActivity(CounselingNeedsActivity.class, first.getIntent()).setup().get();
        TextView cancel = (TextView) again.findViewById(R.id.tv_cancel_number);
        idleUntil(() -> "(1)".equals(cancel.getText().toString()));
        assertEquals("(1)", ((TextView) again.findViewById(R.id.tv_doing_number)).getText().toString());
        assertEquals("(1)", ((TextView) again.findViewById(R.id.tv_done_number)).getText().toString());
        assertEquals(3, MineDatabaseHelper.getInstance().getMyNeeds(null, null).size());
        assertEquals(3, MineDatabaseHelper.getInstance().getMyNeed(String.valueOf(ended.id)).getStatus());
        assertEquals(2, MineDatabaseHelper.getInstance().getMyNeed(String.valueOf(added.id)).getStatus());

        ListView doingList = list(again, 0);
        idleUntil(() -> doingList.getAdapter() != null && doingList.getAdapter().getCount() > doingList.getHeaderViewsCount() + doingList.getFooterViewsCount());
        doingList.measure(0, 0);
        doingList.layout(0, 0, 1080, 2000);
        assertEquals(1, doingList.getAdapter().getCount() - doingList.getHeaderViewsCount() - doingList.getFooterViewsCount());
        assertEquals("科目: 初中英语", ((TextView) doingList.getChildAt(doingList.getHeaderViewsCount()).findViewById(R.id.needs_subject)).getText().toString());
    }
}
