package com.melnorel.classes.order.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.util.UserSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    private BackendServer server;
    private State.User teacher;
    private State.User parent;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        teacher = server.state().createUser("13900000001", 1);
        teacher.nickname = "王老师";
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private State.Order order(String name, int status, double price, double hours) {
        State st = server.state();
        synchronized (st) {
            State.Order o = new State.Order();
            o.id = st.nextId(); o.orderno = "NO" + o.id; o.parentid = parent.id; o.teacherid = teacher.id; o.courseid = 77;
            o.coursename = name; o.coursetype = 1; o.teachingtype = 1; o.status = status;
            o.price = price; o.classhours = hours; o.totalprice = price * hours; o.leavewords = "留言" + name;
            o.createdtime = o.updatedtime = st.now();
            st.orders.put(o.id, o);
            return o;
        }
    }

    /** Mine → my orders, as a person reaches it. */
    private MyOrdersActivity openFromMine(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // overlays the tabs open on their own are not wanted here
        }
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        idleUntil(() -> "(1)".equals(((TextView) orders.findViewById(R.id.tv_to_be_number)).getText().toString()));
        return orders;
    }

    /** The shown view with this text inside the current page of the pager, or null. */
    private static View shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The shown view with this text on the page the pager shows, letting the clock run for the pager's and the pull-to-refresh's animations. */
    private static View row(Activity a, String text) throws Exception {
        ViewPager pager = a.findViewById(R.id.my_orders_swipe);
        View[] found = new View[1];
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    found[0] = shown(pager.getChildAt(i), text);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list comes from the server into the DB; tabs count by status; row actions pay / book / buy again; a row opens the detail. */
    @Test
    public void myOrdersListsByStatusWithRowActions() throws Exception {
        Backend.login(server, "13800000001", 2);
        parent = server.state().user("13800000001");
        State.Order unpaid = order("初中数学", 0, 120, 3);
        State.Order doing = order("高中物理", 1, 150, 4);
        order("小学语文", 2, 80, 2);

        MyOrdersActivity orders = openFromMine(R.id.ll_my_order);
        assertEquals("(3)", ((TextView) orders.findViewById(R.id.tv_all_number)).getText().toString());
        assertEquals("(1)", ((TextView) orders.findViewById(R.id.tv_doing_number)).getText().toString());
        assertEquals("(1)", ((TextView) orders.findViewById(R.id.tv_done_number)).getText().toString());

        row(orders, "立即支付").performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.id, pay.getLongExtra("id", 0));
        assertEquals(360f, pay.getFloatExtra("money", 0), 0.001);

        ((View) row(orders, "高中物理").getParent().getParent().getParent()).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(doing.id, detail.getLongExtra("id", 0));
        assertEquals("王老师", detail.getStringExtra("userName"));
        assertEquals("进行中", detail.getStringExtra("statusName"));

        orders.findViewById(R.id.rl_tv_doing_number).performClick();
        row(orders, "向老师约课").performClick();
        Intent book = shadowOf(orders).getNextStartedActivity();
        assertEquals(CourseTimeActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(String.valueOf(doing.id), book.getStringExtra("id"));
        assertEquals("4.0", book.getStringExtra("lasttime"));

        orders.findViewById(R.id.rl_tv_done_number).performClick();
        row(orders, "再次购买").performClick();
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(CourseSignUpActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(teacher.id, again.getLongExtra("teacherId", 0));
        assertEquals(77, again.getLongExtra("courseId", 0));
    }

    /** A teacher sees the same orders (the parent as the other party) without the parent's actions. */
    @Test
    public void teacherSeesOrdersWithoutActions() throws Exception {
        Backend.login(server, "13900000002", 1);
        teacher = server.state().user("13900000002");
        parent = server.state().createUser("13800000001", 2);
        parent.nickname = "李家长";
        order("初中数学", 0, 120, 3);

        MyOrdersActivity orders = openFromMine(R.id.ll_orderNumber);
        View other = row(orders, "李家长");
        assertNull(shown((View) other.getParent().getParent(), "立即支付"));
    }
}
