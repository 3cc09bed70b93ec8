package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.NeedOperateWindowActiviy;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemandDetailActivityTest {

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

    private State.Demand demand(State.User parent) {
        State st = server.state();
        State.Demand d = new State.Demand();
        d.id = st.nextId(); d.parentuserid = parent.id; d.coursetreeid = 202; d.coursename = "初中数学"; d.pricemin = 100; d.pricemax = 200;
        d.gender = -1; d.teachingtype = "-1"; d.identitytype = "-1"; d.description = "想提高成绩"; d.indate = 10; d.status = 1;
        d.createdtime = d.updatedtime = st.now();
        st.demands.put(d.id, d);
        return d;
    }

    private State.Solution solution(State.Demand d, String mobile, String name, double price) {
        State st = server.state();
        State.User t = st.createUser(mobile, 1);
        t.nickname = name; t.identity = "1"; t.educateage = 3;
        State.Solution s = new State.Solution();
        s.id = st.nextId(); s.demandid = d.id; s.teacherid = t.id; s.content = name + "的方案"; s.price = price; s.lessonhour = 10;
        s.createdtime = s.updatedtime = st.now();
        st.solutions.put(s.id, s);
        return s;
    }

    /** Main screen → Mine → my demand → the demand's "view solutions": its detail screen. */
    private DemandDetailActivity openDetail(State.Demand d) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_my_demand) != null && main.findViewById(R.id.ll_my_demand).isShown());
        main.findViewById(R.id.ll_my_demand).performClick();
        CounselingNeedsActivity needs = Robolectric.buildActivity(CounselingNeedsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) needs.findViewById(R.id.vp_need);
        idleUntil(() -> pager.getAdapter() != null);
        ListView doing = ((PullToRefreshListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> doing.getAdapter() != null && doing.getAdapter().getCount() > doing.getHeaderViewsCount() + doing.getFooterViewsCount());
        doing.measure(0, 0);
        doing.layout(0, 0, 1080, 2000);
        doing.getChildAt(doing.getHeaderViewsCount()).findViewById(R.id.select_detail).performClick();
        Intent open = shadowOf(needs).getNextStartedActivity();
        assertEquals(String.valueOf(d.id), open.getStringExtra("id"));
        return Robolectric.buildActivity(DemandDetailActivity.class, open).setup().get();
    }

    private static ListView solutions(DemandDetailActivity detail) {
        return ((PullToRefreshListView) detail.findViewById(R.id.lv_Content)).getRefreshableView();
    }

    /** The demand's detail lists the teachers' solutions (cached in the DB); closing the demand ends it on the server. */
    @Test
    public void demandDetailListsSolutionsAndClosesTheDemand() throws Exception {
        Backend.login(server, "13800000001", 2);
        State.Demand d = demand(server.state().usersByMobile.get("13800000001"));
        State.Solution s1 = solution(d, "13900000001", "王老师", 150);
        solution(d, "13900000002", "李老师", 120);
        DemandDetailActivity detail = openDetail(d);
        assertEquals("初中数学", ((TextView) detail.findViewById(R.id.activity_counselling_needs_info_have_data_course)).getText().toString());
        ListView list = solutions(detail);
        idleUntil(() -> detail.adapter != null && detail.adapter.getCount() == 2);
        assertEquals(2, MineDatabaseHelper.getInstance().getTeacherNeedIds(String.valueOf(d.id)).size());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        int row = list.getHeaderViewsCount() + 1;   // 王老师's solution is the older one
        list.performItemClick(list.getChildAt(row), row, row);
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherHomePageActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("formType", 0));
        assertEquals(String.valueOf(s1.id), review.getStringExtra("tsid"));

        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the main screen's one-time guide overlay is not wanted here
        }
        detail.findViewById(R.id.image_base_activity_next).performClick();
        Intent menu = shadowOf(detail).getNextStartedActivity();
        assertEquals(NeedOperateWindowActiviy.class.getName(), menu.getComponent().getClassName());
        NeedOperateWindowActiviy operate = Robolectric.buildActivity(NeedOperateWindowActiviy.class, menu).setup().get();
        operate.findViewById(R.id.tv_close_need).performClick();
        shadowOf(detail).receiveResult(menu, shadowOf(operate).getResultCode(), null);
        Intent back = Backend.nextScreen(detail);
        assertEquals(CounselingNeedsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, d.status);
        assertEquals(3, s1.status);
        assertTrue(detail.isFinishing());
    }

    /** Error path: the server already ended the demand (a solution was chosen elsewhere); closing it is refused and the screen stays. */
    @Test
    public void closingADemandTheServerAlreadyEndedIsRefused() throws Exception {
        Backend.login(server, "13800000001", 2);
        State.Demand d = demand(server.state().usersByMobile.get("13800000001"));
        State.Solution s = solution(d, "13900000001", "王老师", 150);
        DemandDetailActivity detail = openDetail(d);
        idleUntil(() -> detail.adapter != null && detail.adapter.getCount() == 1);
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the main screen's one-time guide overlay is not wanted here
        }
        d.status = 2; s.status = 2;   // chosen meanwhile on another device

        detail.findViewById(R.id.image_base_activity_next).performClick();
        Intent menu = shadowOf(detail).getNextStartedActivity();
        NeedOperateWindowActiviy operate = Robolectric.buildActivity(NeedOperateWindowActiviy.class, menu).setup().get();
        operate.findViewById(R.id.tv_close_need).performClick();
        shadowOf(detail).receiveResult(menu, shadowOf(operate).getResultCode(), null);
        idleUntil(() -> !detail.progressWheel.isShowing());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
        assertEquals(2, d.status);
        assertEquals(2, s.status);
        assertEquals("初中数学", ((TextView) detail.findViewById(R.id.activity_counselling_needs_info_have_data_course)).getText().toString());
    }
}
