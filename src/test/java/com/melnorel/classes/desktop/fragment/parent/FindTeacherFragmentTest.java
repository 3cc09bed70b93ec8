package com.melnorel.classes.desktop.fragment.parent;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.finddreams.bannerview.ViewFlow;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.order.activity.parents.TeacherListActivity;
import com.melnorel.classes.util.UserSession;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindTeacherFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        UserSession.setRoleType(2);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private State.User teacher(String mobile, String name) {
        State st = server.state();
        State.User t = st.createUser(mobile, 1);
        t.nickname = name; t.identity = "1"; t.educateage = 5; t.gender = 1; t.company = "实验中学";
        State.Course c = new State.Course();
        c.id = st.nextId(); c.teacherid = t.id; c.coursetreeid = 202; c.coursename = "初中数学"; c.coursetype = 1;
        c.allowteachervisit = true; c.teachervisit = 150.0; c.createdtime = c.updatedtime = st.now();
        st.courses.put(c.id, c);
        return t;
    }

    private MainActivity openMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
    }

    /** The parent's home shows the banners, the subjects and the recommended teachers; a teacher opens his page. */
    @Test
    public void homeShowsBannersSubjectsAndRecommendedTeachers() throws Exception {
        State.Ad ad = server.state().addAd(2, "暑期班", "报名", "http://127.0.0.1/ad", null);
        server.state().addAd(1, "老师招募", "", "http://127.0.0.1/t", null);
        State.User t = teacher("13900000001", "王老师");
        MainActivity main = openMain();

        ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewflow);
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        assertEquals(ad.picurl, banner.getAdapter().getItem(0));
        assertEquals(ad.picurl, banner.getAdapter().getItem(1));
        GridView subjects = (GridView) main.findViewById(R.id.gv_subject);
        idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        assertEquals(server.state().subjects.size() + 1, subjects.getAdapter().getCount());
        ListView teachers = (ListView) main.findViewById(R.id.lv_content);
        idleUntil(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() > 0);
        assertEquals(1, teachers.getAdapter().getCount() - teachers.getFooterViewsCount());
        assertEquals("王老师", ((TeacherQueryInfo) teachers.getAdapter().getItem(0)).getUsername());

        shadowOf(teachers).performItemClick(0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(t.id, page.getLongExtra("id", 0));

        shadowOf(subjects).performItemClick(1);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(server.state().subjects.get(1).id, list.getLongExtra("subjectId", 0));
    }

    /** Offline: banners and subjects kept in the common DB are shown when the server cannot be reached. */
    @Test
    public void bannersAndSubjectsComeFromTheCacheWhenOffline() throws Exception {
        State.Ad ad = server.state().addAd(2, "暑期班", "报名", "http://127.0.0.1/ad", null);
        MainActivity main = openMain();
        GridView subjects = (GridView) main.findViewById(R.id.gv_subject);
        idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewflow);
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        idleUntil(() -> ((ImageView) banner.getSelectedView()).getDrawable() != null); // its picture is shown

        Backend.stop(server);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView cachedSubjects = (GridView) offline.findViewById(R.id.gv_subject);
        ViewFlow cachedBanner = (ViewFlow) offline.findViewById(R.id.viewflow);
        idleUntil(() -> cachedSubjects.getAdapter() != null && cachedBanner.getAdapter() != null && cachedBanner.getAdapter().getCount() > 0);
        assertEquals(server.state().subjects.size() + 1, cachedSubjects.getAdapter().getCount());
        assertEquals(ad.picurl, cachedBanner.getAdapter().getItem(0));
        ListView teachers = (ListView) offline.findViewById(R.id.lv_content);
        idleUntil(() -> teachers.getAdapter() != null);
        assertEquals(0, teachers.getAdapter().getCount() - teachers.getFooterViewsCount());
    }

    /** The home's art shows: each subject's icon has a size and a colour of its own, the chosen tab's icon differs from the others. */
    @Test
    public void subjectIconsAndChosenTabAreTold() throws Exception {
        MainActivity main = openMain();
        GridView subjects = (GridView) main.findViewById(R.id.gv_subject);
        idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            Drawable icon = ((ImageView) subjects.getAdapter().getView(i, null, subjects).findViewById(R.id.icon)).getDrawable();
            assertTrue(icon.getIntrinsicWidth() > 0);
            colours.add(colour(icon));
        }
        assertEquals(subjects.getAdapter().getCount(), colours.size());
        int home = colour(((TextView) main.findViewById(R.id.tvHome)).getCompoundDrawables()[1]);
        assertNotEquals(colour(((TextView) main.findViewById(R.id.tv_message)).getCompoundDrawables()[1]), home);
    }

    private static int colour(Drawable d) {
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }
}
