package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A teacher opens a parent's demand from the home list and answers it with a solution. */
@RunWith(RobolectricTestRunner.class)
public class CheckTheNeedActivityTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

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

    /** What the teacher's profile jobs leave behind: base info, a certificate, a course, teaching times. */
    private void completeProfile(String mobile) {
        State st = server.state();
        synchronized (st) {
            State.User t = st.user(mobile);
            t.nickname = "王老师"; t.identity = "1"; t.teachingTimes[0] = 1;
            State.Cert c = new State.Cert();
            c.id = st.nextId(); c.userid = t.id; c.certtype = "0"; c.certnum = "110101199001011234"; c.createdtime = st.now();
            st.certs.put(c.id, c);
            State.Course k = new State.Course();
            k.id = st.nextId(); k.teacherid = t.id; k.coursetreeid = 202; k.coursename = "数学"; k.coursetype = 1; k.createdtime = st.now();
            st.courses.put(k.id, k);
        }
    }

    /** From the start to the home tab, then a tap on the demand in the recommended list: the screen that opens. */
    private ActivityController<CheckTheNeedActivity> openDemandFromHome(long demandId) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        ListView needs = ((PullToRefreshListView) main.findViewById(R.id.plv_all_needs)).getRefreshableView();
        idleUntil(() -> needs.getAdapter() != null && needs.getAdapter().getCount() > needs.getHeaderViewsCount() + needs.getFooterViewsCount());
        int position = -1;
        for (int i = needs.getHeaderViewsCount(); position < 0 && i < needs.getAdapter().getCount() - needs.getFooterViewsCount(); i++) {
            if (((com.melnorel.classes.entity.MyNeedssData) needs.getAdapter().getItem(i)).getId() == demandId) position = i;
        }
        needs.performItemClick(null, position, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && !open.getComponent().getClassName().equals(CheckTheNeedActivity.class.getName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<CheckTheNeedActivity> c = Robolectric.buildActivity(CheckTheNeedActivity.class, open).setup();
        idleUntil(() -> c.get().findViewById(R.id.tv_numb) != null);
        return c;
    }

    @Test
    public void teacherSubmitsASolutionToAParentsDemand() throws Exception {
        Backend.login(server, "13900000011", 1);
        completeProfile("13900000011");
        State.Demand demand = seedDemand("13800000011", "初二数学，想提高成绩");
        CheckTheNeedActivity need = openDemandFromHome(demand.id).get();
        assertEquals("初二数学，想提高成绩", ((TextView) need.findViewById(R.id.tv_specific_requirements)).getText().toString());

        need.findViewById(R.id.btn_publish).performClick();   // the first tap checks the profile is complete
        idleUntil(() -> PreferenceUtils2.getUserInfoFullFlag() == 1);
        need.findViewById(R.id.btn_publish).performClick();
        idleUntil(() -> need.findViewById(R.id.et_unit_price) != null);
        ((EditText) need.findViewById(R.id.et_content)).setText("每周两次，先查漏补缺");
        ((EditText) need.findViewById(R.id.et_unit_price)).setText("150");
        ((EditText) need.findViewById(R.id.et_hour_number)).setText("20");
        need.findViewById(R.id.tv_right).performClick();
        idleUntil(need::isFinishing);

        assertEquals(133, shadowOf(need).getResultCode());
        State.Solution s = server.state().solutions.values().iterator().next();
        assertEquals(demand.id, s.demandid);
        assertEquals(server.state().user("13900000011").id, s.teacherid);
        assertEquals("每周两次，先查漏补缺", s.content);
        assertEquals(150.0, s.price, 0.001);
        assertEquals(20.0, s.lessonhour, 0.001);

        shadowOf(main).receiveResult(new Intent(main, CheckTheNeedActivity.class), 133, shadowOf(need).getResultIntent());
        assertEquals(MyCaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The demand as a notification opens it (by id). */
    private CheckTheNeedActivity openDemandById(long demandId) throws Exception {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CheckTheNeedActivity.class).putExtra("id", String.valueOf(demandId));
        CheckTheNeedActivity need = Robolectric.buildActivity(CheckTheNeedActivity.class, i).setup().get();
        idleUntil(() -> need.mCase != null && need.findViewById(R.id.tv_specific_requirements) != null);
        return need;
    }

    /** Publishing needs a complete profile and an open demand; the form needs a price and hours; one solution per demand. */
    @Test
    public void publishingRules() throws Exception {
        Backend.login(server, "13900000012", 1);
        State.Demand demand = seedDemand("13800000012", "高一物理");
        CheckTheNeedActivity need = openDemandById(demand.id);
        need.findViewById(R.id.btn_publish).performClick();
        idleUntil(() -> "亲，您的资料尚未完善，请完善资料后再提交方案！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, PreferenceUtils2.getUserInfoFullFlag());

        completeProfile("13900000012");
        need.findViewById(R.id.btn_publish).performClick();
        idleUntil(() -> PreferenceUtils2.getUserInfoFullFlag() == 1);
        need.findViewById(R.id.btn_publish).performClick();
        idleUntil(() -> need.findViewById(R.id.et_unit_price) != null);
        ((EditText) need.findViewById(R.id.et_content)).setText("方案");
        need.findViewById(R.id.tv_right).performClick();
        assertEquals("您还没有填写课程单价", ShadowToast.getTextOfLatestToast());
        ((EditText) need.findViewById(R.id.et_unit_price)).setText("120");
        need.findViewById(R.id.tv_right).performClick();
        assertEquals("您还没有填写课程时长", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().solutions.isEmpty());
        ((EditText) need.findViewById(R.id.et_hour_number)).setText("10");
        need.findViewById(R.id.tv_right).performClick();
        idleUntil(need::isFinishing);

        CheckTheNeedActivity again = openDemandById(demand.id);
        assertFalse(again.findViewById(R.id.btn_publish).isEnabled());

        State.Demand closed = seedDemand("13800000012", "已关闭的需求");
        closed.status = 3;
        CheckTheNeedActivity shut = openDemandById(closed.id);
        shut.findViewById(R.id.btn_publish).performClick();
        assertEquals("该条需求已失效,无法提交方案", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().solutions.size());
    }

    /** The demand is favourited and unfavourited; the favourites list (from my solutions) shows it meanwhile. */
    @Test
    public void favouriteADemand() throws Exception {
        Backend.login(server, "13900000013", 1);
        State.Demand demand = seedDemand("13800000013", "小学语文阅读");
        CheckTheNeedActivity need = openDemandFromHome(demand.id).get();
        TextView collect = (TextView) need.findViewById(R.id.tv_collect);
        idleUntil(() -> need.getString(R.string.collect).equals(collect.getText().toString()));
        collect.performClick();
        idleUntil(() -> need.getString(R.string.had_collect).equals(collect.getText().toString()));
        long teacherId = server.state().user("13900000013").id;
        assertTrue(server.state().favorites.get(teacherId).containsKey(demand.id));

        MyCaseActivity cases = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
        cases.findViewById(R.id.right_textbtn).performClick();
        Intent list = shadowOf(cases).getNextStartedActivity();
        com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity favourites =
                Robolectric.buildActivity(com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity.class, list).setup().get();
        TextView doing = (TextView) favourites.findViewById(R.id.tv_doing_number);
        idleUntil(() -> "(1)".equals(doing.getText().toString()));

        collect.performClick();
        idleUntil(() -> need.getString(R.string.collect).equals(collect.getText().toString()));
        assertFalse(server.state().favorites.get(teacherId).containsKey(demand.id));
    }
}
