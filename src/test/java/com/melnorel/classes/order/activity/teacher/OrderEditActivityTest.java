package com.melnorel.classes.order.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.activity.OrderRows;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest {

    private BackendServer server;
    private State st;
    private State.Order order;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        st = server.state();
        UserSession.clearUserSession();
        State.User parent = st.createUser("13800000001", 2);
        parent.nickname = "李家长";
        Backend.login(server, "13900000001", 1);
        BadgeDatabase.getInstance().hasBadge(0);   // the local DB exists, as the tabs made it before a person opens my orders
        synchronized (st) {
            order = new State.Order();
            order.id = st.nextId(); order.orderno = "NO" + order.id; order.parentid = parent.id; order.teacherid = st.user("13900000001").id;
            order.coursename = "初中数学"; order.coursetype = 1; order.teachingtype = 1; order.leavewords = "";
            order.price = 120; order.classhours = 3; order.totalprice = 360;
            order.createdtime = order.updatedtime = st.now();
            st.orders.put(order.id, order);
        }
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The teacher's my orders → the unpaid order → adjust price. */
    private ActivityController<OrderDetailActivity> openDetail() throws Exception {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        return Robolectric.buildActivity(OrderDetailActivity.class, OrderRows.open(orders, "初中数学")).setup();
    }

    private static OrderEditActivity openEdit(OrderDetailActivity detail) {
        assertEquals("确认订单", text(detail, R.id.toolbar_next));
        detail.findViewById(R.id.toolbar_next).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderEditActivity.class, intent).setup().get();
    }

    /** The teacher gives an hour more for the same total; the order and the detail screen show the new price and hours. */
    @Test
    public void teacherGivesHoursForTheSameTotal() throws Exception {
        ActivityController<OrderDetailActivity> controller = openDetail();
        OrderEditActivity edit = openEdit(controller.get());
        assertEquals("120.00", text(edit, R.id.tv_course_price_value));
        edit.findViewById(R.id.tv_add).performClick();
        ((EditText) edit.findViewById(R.id.tv_discount_info)).setText("1");
        assertEquals("90.00", text(edit, R.id.tv_course_price_value));
        assertEquals("360.00", text(edit, R.id.tv_total_price_value));
        edit.findViewById(R.id.tv_nextbtn).performClick();

        Intent back = nextScreen(edit);
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(90.0, order.price, 0.001);
        assertEquals(4.0, order.classhours, 0.001);
        assertEquals(360.0, order.totalprice, 0.001);
        assertEquals(0, order.status);
        controller.newIntent(back);
        assertEquals("x4.0课时 剩余4.0课时", text(controller.get(), R.id.tv_course_hour_value));
        assertEquals("合计：" + edit.getString(R.string.monetary_user) + "360.00", text(controller.get(), R.id.tv_total_price));
    }

    /** A discount needs a value and may not make the order free; an order paid meanwhile is not changed; 8折 of 120 for 3 hours is 288. */
    @Test
    public void discountRules() throws Exception {
        OrderEditActivity edit = openEdit(openDetail().get());
        EditText change = edit.findViewById(R.id.tv_discount_info);
        edit.findViewById(R.id.tv_discount).performClick();
        assertEquals("折", text(edit, R.id.tv_discount_tip));
        edit.findViewById(R.id.tv_nextbtn).performClick();
        assertEquals("请输入调整数值", ShadowToast.getTextOfLatestToast());
        change.setText("0");
        edit.findViewById(R.id.tv_nextbtn).performClick();
        assertEquals("修改后订单金额不能为0！", ShadowToast.getTextOfLatestToast());
        assertEquals(120.0, order.price, 0.001);

        change.setText("8");
        assertEquals("96.00", text(edit, R.id.tv_course_price_value));
        assertEquals("288.00", text(edit, R.id.tv_total_price_value));
        synchronized (st) {
            order.status = 1;   // the parent paid while the teacher was editing
        }
        edit.findViewById(R.id.tv_nextbtn).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // refused; the screen stays (it shows no reason)
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals(360.0, order.totalprice, 0.001);

        synchronized (st) {
            order.status = 0;
        }
        edit.findViewById(R.id.tv_nextbtn).performClick();
        nextScreen(edit);
        assertEquals(96.0, order.price, 0.001);
        assertEquals(3.0, order.classhours, 0.001);
        assertEquals(288.0, order.totalprice, 0.001);
    }
}
