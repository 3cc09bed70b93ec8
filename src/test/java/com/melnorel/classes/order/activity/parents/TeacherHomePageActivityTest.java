package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.BigImageActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.AddressBookApi;
import com.melnorel.classes.mine.request.DemandApi;
import com.melnorel.classes.mine.activity.parents.DistanceToTeacherActivity;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.util.UserSession;

import bolts.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomePageActivityTest {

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

    private State.User teacher(String mobile, String name) {
        State st = server.state();
        State.User t = st.createUser(mobile, 1);
        t.nickname = name; t.identity = "1"; t.educateage = 5; t.gender = 1; t.company = "实验中学"; t.tag = "耐心";
        t.avatar = "http://127.0.0.1/avatar.png"; t.latitude = 30.1; t.longitude = 120.1;
        State.Course c = new State.Course();
        c.id = st.nextId(); c.teacherid = t.id; c.coursetreeid = 202; c.coursename = "初中数学"; c.coursetype = 1;
        c.allowteachervisit = true; c.teachervisit = 150.0; c.createdtime = c.updatedtime = st.now();
        st.courses.put(c.id, c);
        State.WorkExp w = new State.WorkExp();
        w.id = st.nextId(); w.userid = t.id; w.description = "十年初中数学教学"; w.starttime = "2010-09-01"; w.endtime = "2020-07-01";
        w.createdtime = w.updatedtime = st.now();
        st.workExps.put(w.id, w);
        return t;
    }

    private State.Eval evaluation(State.User t, State.User by, double score, String content) {
        State st = server.state();
        State.Eval e = new State.Eval();
        e.id = st.nextId(); e.evaltype = 0; e.evaluserid = by.id; e.evaleduserid = t.id; e.score = score; e.content = content;
        e.createdtime = st.now();
        for (State.Item metric : st.metrics) e.details.put(metric.id, score);
        st.evals.put(e.id, e);
        return e;
    }

    private static View page(TeacherHomePageActivity page, int index) {
        return ((android.support.v4.app.Fragment) ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_body)).getAdapter()
                .instantiateItem((android.view.ViewGroup) page.findViewById(R.id.vp_body), index)).getView();
    }

    /** A parent opens a teacher's page: profile, courses, evaluations and work experience; avatar and distance open their screens. */
    @Test
    public void teacherPageShowsProfileCoursesEvaluationsAndExperience() throws Exception {
        State.User t = teacher("13900000001", "王老师");
        Backend.login(server, "13800000001", 2);
        evaluation(t, server.state().usersByMobile.get("13800000001"), 5, "讲得清楚");
        State.ClassLesson group = new State.ClassLesson();
        group.id = server.state().nextId(); group.teacherid = t.id; group.coursetreeid = 202; group.coursename = "初三物理班";
        group.price = 300; group.deadline = "2099-01-01 14:30:00"; group.status = 1;
        server.state().classLessons.put(group.id, group);
        Intent open = new Intent().putExtra("id", t.id);
        TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class, open).setup().get();
        TextView title = (TextView) page.findViewById(R.id.tv_title);
        idleUntil(() -> "王老师".equals(title.getText().toString()));
        assertEquals("1份评价", ((TextView) page.findViewById(R.id.tv_totaleval)).getText().toString().replace(" - ", ""));
        assertEquals(1, server.state().users.get(t.id).totalview);
        ListView courses = (ListView) page(page, 0).findViewById(R.id.lv_Content);
        idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        assertTrue(texts(courses).contains("初中数学"));
        assertTrue(texts(courses).contains("2099-01-01 14:30"));

        page.findViewById(R.id.tv_eval).performClick();
        ListView evals = (ListView) page(page, 1).findViewById(R.id.lv_contnet);
        idleUntil(() -> evals.getAdapter() != null && evals.getAdapter().getCount() > evals.getHeaderViewsCount() + evals.getFooterViewsCount());
        assertTrue(texts(evals).contains("讲得清楚"));
        assertTrue(texts(evals).contains("(1)"));

        page.findViewById(R.id.tv_achievement).performClick();
        ListView experience = (ListView) page(page, 2).findViewById(R.id.lv_Content);
        idleUntil(() -> experience.getAdapter() != null && experience.getAdapter().getCount() > 0);
        assertTrue(texts(experience).contains("十年初中数学教学"));

        page.findViewById(R.id.iv_avatar).performClick();
        Intent big = shadowOf(page).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(t.avatar, big.getStringExtra("img_uri"));
        assertTrue(Robolectric.buildActivity(BigImageActivity.class, big).setup().get().findViewById(R.id.img).isShown());

        page.findViewById(R.id.tv_distance).performClick();
        Intent distance = shadowOf(page).getNextStartedActivity();
        assertEquals(DistanceToTeacherActivity.class.getName(), distance.getComponent().getClassName());
        assertEquals(30.1, distance.getDoubleExtra("teacherLatitude", 0), 1e-9);
        DistanceToTeacherActivity map = Robolectric.buildActivity(DistanceToTeacherActivity.class, distance).setup().get();
        assertTrue(!map.isFinishing());
    }

    /** Follow a teacher from his page, then unfollow: the server's follows and the local address book follow. */
    @Test
    public void followAndUnfollowTeacher() throws Exception {
        State.User t = teacher("13900000001", "王老师");
        Backend.login(server, "13800000001", 2);
        long me = server.state().usersByMobile.get("13800000001").id;
        TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class, new Intent().putExtra("id", t.id)).setup().get();
        CheckBox follow = (CheckBox) page.findViewById(R.id.tv_contact_add);
        idleUntil(() -> "王老师".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("关注Ta", follow.getText().toString());

        follow.performClick();
        idleUntil(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(server.state().follows.get(me).containsKey(t.id));
        Task<?> sync = new AddressBookApi().getAddressBook();
        idleUntil(sync::isCompleted);
        assertEquals(1, MineDatabaseHelper.getInstance().getAttentionAddressBooks().size());

        follow.performClick();
        idleUntil(() -> "关注Ta".equals(follow.getText().toString()));
        assertFalse(follow.isChecked());
        assertFalse(server.state().follows.get(me).containsKey(t.id));
        assertEquals(0, MineDatabaseHelper.getInstance().getAttentionAddressBooks().size());
    }

    /** The parent reviews a solution from the demand's detail: it is marked read, liked, chosen, and the order screen opens. */
    @Test
    public void reviewLikeAndChooseASolutionThenOrder() throws Exception {
        State st = server.state();
        State.User t = teacher("13900000001", "王老师");
        Backend.login(server, "13800000001", 2);
        State.Demand d = new State.Demand();
        d.id = st.nextId(); d.parentuserid = st.usersByMobile.get("13800000001").id; d.coursetreeid = 202; d.coursename = "初中数学";
        d.gender = -1; d.teachingtype = "-1"; d.identitytype = "-1"; d.indate = 10; d.status = 1; d.createdtime = d.updatedtime = st.now();
        st.demands.put(d.id, d);
        State.Solution chosen = solution(d, t, 150), other = solution(d, teacher("13900000002", "李老师"), 120);
        Task<?> cached = new DemandApi().getTeacherNeedWithCase(String.valueOf(d.id), null);   // what the demand's detail does
        idleUntil(cached::isCompleted);

        Intent review = new Intent().putExtra("id", t.id).putExtra("tsid", String.valueOf(chosen.id)).putExtra("demandId", String.valueOf(d.id))
                .putExtra("demandStatus", 1).putExtra("formType", 1);
        TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class, review).setup().get();
        idleUntil(() -> "王老师".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()) && chosen.isread == 1);
        assertEquals("150.00元/小时", ((TextView) page(page, 0).findViewById(R.id.tv_unit_price)).getText().toString());
        assertEquals(0, other.isread);

        page.findViewById(R.id.tv_contact_add1).performClick();
        idleUntil(() -> chosen.islike == 1);

        page.findViewById(R.id.btn_sign1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent order = Backend.nextScreen(page);
        assertEquals(CourseSignUpActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("type", 0));
        assertEquals(String.valueOf(chosen.id), order.getStringExtra("tsid"));
        assertEquals(String.valueOf(d.id), order.getStringExtra("demandid"));
        assertEquals("去下单", ((TextView) page.findViewById(R.id.btn_sign1)).getText().toString());
        assertEquals(2, d.status);
        assertEquals(2, chosen.status);
        assertEquals(3, other.status);
        assertFalse(Robolectric.buildActivity(CourseSignUpActivity.class, order).setup().get().isFinishing());
    }


    /** Rules: a visitor's follow goes through login first; previous/next stop at the ends; a choice is refused when
     *  the demand is no longer open (locally, or already ended on the server). */
    @Test
    public void followNeedsLoginAndSolutionWalkAndChoiceAreGuarded() throws Exception {
        State st = server.state();
        State.User t = teacher("13900000001", "王老师");
        ProductUrlStore.refreshProductUrl();   // what the splash screen does for a visitor
        TeacherHomePageActivity visitor = Robolectric.buildActivity(TeacherHomePageActivity.class, new Intent().putExtra("id", t.id)).setup().get();
        CheckBox follow = (CheckBox) visitor.findViewById(R.id.tv_contact_add);
        idleUntil(() -> "王老师".equals(((TextView) visitor.findViewById(R.id.tv_title)).getText().toString()));
        follow.performClick();
        Intent login = shadowOf(visitor).getNextStartedActivity();
        assertEquals(com.melnorel.classes.desktop.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("op", 0));
        assertFalse(follow.isChecked());
        assertTrue(st.follows.isEmpty() || st.follows.values().stream().allMatch(java.util.Map::isEmpty));
        Backend.login(server, "13800000001", 2);
        long me = st.usersByMobile.get("13800000001").id;
        shadowOf(visitor).receiveResult(login, 107, new Intent().putExtra("op", 3));   // logged in: the follow goes on
        idleUntil(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(st.follows.get(me).containsKey(t.id));

        State.Demand d = new State.Demand();
        d.id = st.nextId(); d.parentuserid = me; d.coursetreeid = 202; d.coursename = "初中数学";
        d.gender = -1; d.teachingtype = "-1"; d.identitytype = "-1"; d.indate = 10; d.status = 1; d.createdtime = d.updatedtime = st.now();
        st.demands.put(d.id, d);
        solution(d, t, 150);
        solution(d, teacher("13900000002", "李老师"), 120);
        Task<?> cached = new DemandApi().getTeacherNeedWithCase(String.valueOf(d.id), null);
        idleUntil(cached::isCompleted);
        java.util.List<Long> ids = MineDatabaseHelper.getInstance().getTeacherNeedIds(String.valueOf(d.id));
        State.Solution first = st.solutions.get(ids.get(0)), last = st.solutions.get(ids.get(1));

        // the demand is no longer open on this screen: choosing does nothing
        TeacherHomePageActivity closed = Robolectric.buildActivity(TeacherHomePageActivity.class, new Intent().putExtra("tsid", String.valueOf(first.id))
                .putExtra("demandId", String.valueOf(d.id)).putExtra("demandStatus", 3).putExtra("formType", 1)).setup().get();
        idleUntil(() -> first.isread == 1);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        closed.findViewById(R.id.btn_sign1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(1, d.status);

        // walk the solutions: previous at the first and next at the last are refused
        TeacherHomePageActivity review = Robolectric.buildActivity(TeacherHomePageActivity.class, new Intent().putExtra("tsid", String.valueOf(first.id))
                .putExtra("demandId", String.valueOf(d.id)).putExtra("demandStatus", 1).putExtra("formType", 1)).setup().get();
        TextView price = (TextView) page(review, 0).findViewById(R.id.tv_unit_price);
        String firstName = st.users.get(first.teacherid).nickname;   // the first page's own load ends before walking on
        idleUntil(() -> (first.price == 150 ? "150.00元/小时" : "120.00元/小时").equals(price.getText().toString())
                && firstName.equals(((TextView) review.findViewById(R.id.tv_title)).getText().toString()));
        review.findViewById(R.id.iv_title_bar_right_pre).performClick();
        assertEquals("当前已经是第一个方案了！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.iv_title_bar_right_next).performClick();
        String lastName = st.users.get(last.teacherid).nickname;
        idleUntil(() -> lastName.equals(((TextView) review.findViewById(R.id.tv_title)).getText().toString()) && last.isread == 1);
        assertEquals((last.price == 150 ? "150.00元/小时" : "120.00元/小时"), price.getText().toString());
        review.findViewById(R.id.iv_title_bar_right_next).performClick();
        assertEquals("当前已经是最后一个方案了！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the server already ended the demand: the choice is refused and does not lead to ordering
        d.status = 3;
        review.findViewById(R.id.btn_sign1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        idleUntil(() -> "需求已结束".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("选择Ta", ((TextView) review.findViewById(R.id.btn_sign1)).getText().toString());
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        review.findViewById(R.id.btn_sign1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != refused);   // the refused choice can be asked again
        assertEquals(null, shadowOf(review).getNextStartedActivity());
        assertEquals(3, d.status);
        assertEquals(1, last.status); assertEquals(1, first.status);
    }

    private State.Solution solution(State.Demand d, State.User t, double price) {
        State st = server.state();
        State.Solution s = new State.Solution();
        s.id = st.nextId(); s.demandid = d.id; s.teacherid = t.id; s.content = "每周两次"; s.price = price; s.lessonhour = 10;
        s.createdtime = s.updatedtime = st.now();
        st.solutions.put(s.id, s);
        return s;
    }

    /** Every text shown in the list's item views (headers included). */
    private static java.util.List<String> texts(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
