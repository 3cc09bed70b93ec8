package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        UserSession.setRoleType(2);
        ProductUrlStore.refreshProductUrl();   // what the splash does at the start
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private State.User teacher(String mobile, String name, String identity, int gender, long node, double price, int age) {
        State st = server.state();
        State.User t = st.createUser(mobile, 1);
        t.nickname = name; t.identity = identity; t.educateage = age; t.gender = gender;
        State.Course c = new State.Course();
        c.id = st.nextId(); c.teacherid = t.id; c.coursetreeid = node; c.coursename = "课程" + node; c.coursetype = 1;
        c.allowteachervisit = true; c.teachervisit = price; c.createdtime = c.updatedtime = st.now();
        st.courses.put(c.id, c);
        return t;
    }

    private static List<String> names(TeacherListActivity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_Content)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof TeacherQueryInfo) out.add(((TeacherQueryInfo) o).getUsername());
        }
        return out;
    }

    private static void refreshAndWait(TeacherListActivity list, int expected) throws Exception {
        idleUntil(() -> list.adapter != null && names(list).size() == expected && !((PullToRefreshListView) list.findViewById(R.id.lv_Content)).isRefreshing());
    }

    /** Search by keyword, sort by price, filter by gender and price range in the filter screen. */
    @Test
    public void searchSortAndFilterTeachers() throws Exception {
        teacher("13900000001", "王老师", "1", 1, 202, 150, 5);
        teacher("13900000002", "李老师", "0", 0, 203, 80, 1);
        teacher("13900000003", "张老师", "2", 1, 202, 250, 10);
        Intent search = new Intent().putExtra("isShowSoftInput", true);
        TeacherListActivity list = Robolectric.buildActivity(TeacherListActivity.class, search).setup().get();
        refreshAndWait(list, 3);

        ((EditText) list.findViewById(R.id.et_keyWord)).setText("李");
        list.findViewById(R.id.iv_searchButton).performClick();
        refreshAndWait(list, 1);
        assertEquals("李老师", names(list).get(0));

        ((EditText) list.findViewById(R.id.et_keyWord)).setText("");
        list.findViewById(R.id.ll_orderBy).performClick();
        PopupWindow order = list.popupWindow;
        order.getContentView().findViewById(R.id.tv_dj).performClick();
        refreshAndWait(list, 3);
        assertEquals(List.of("李老师", "王老师", "张老师"), names(list));

        list.findViewById(R.id.ll_filter).performClick();
        Intent filterIntent = shadowOf(list).getNextStartedActivity();
        TeacherQueryEditActivity filter = Robolectric.buildActivity(TeacherQueryEditActivity.class, filterIntent).setup().get();
        filter.findViewById(R.id.ll_teacher_sex).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick(ShadowDialog.getLatestDialog(), "男");
        filter.findViewById(R.id.rl_course_price).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        pick(ShadowDialog.getLatestDialog(), "100-200元");
        filter.findViewById(R.id.iv_rightImage).performClick();
        assertEquals(115, shadowOf(filter).getResultCode());
        shadowOf(list).receiveResult(filterIntent, 115, shadowOf(filter).getResultIntent());
        refreshAndWait(list, 1);
        assertEquals("王老师", names(list).get(0));
    }

    private static void pick(Dialog dialog, String name) {
        ListView items = (ListView) dialog.findViewById(R.id.spinner_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(((com.melnorel.classes.entity.EnumItem) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }
}
