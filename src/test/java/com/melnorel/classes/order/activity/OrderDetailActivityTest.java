package com.melnorel.classes.order.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.activity.teacher.OrderRefundActivity;
import com.melnorel.classes.util.UserSession;

import java.time.Duration;
import java.time.LocalDateTime;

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
public class OrderDetailActivityTest {

    private BackendServer server;
    private State st;
    private State.User teacher;
    private State.User parent;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        st = server.state();
        UserSession.clearUserSession();
        teacher = st.createUser("13900000001", 1);
        teacher.nickname = "王老师";
        Backend.login(server, "13800000001", 2);
        parent = st.user("13800000001");
        BadgeDatabase.getInstance().hasBadge(0);   // the local DB exists, as the tabs made it before a person opens my orders
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private State.Order order(String name, int status, double price, double hours) {
        synchronized (st) {
            State.Order o = new State.Order();
            o.id = st.nextId(); o.orderno = "NO" + o.id; o.parentid = parent.id; o.teacherid = teacher.id;
            o.coursename = name; o.coursetype = 1; o.teachingtype = 1; o.status = status;
            o.price = price; o.classhours = hours; o.totalprice = price * hours; o.leavewords = "";
            o.createdtime = o.updatedtime = st.now();
            st.orders.put(o.id, o);
            return o;
        }
    }

    private State.Lesson lesson(State.Order o, int status, LocalDateTime start, double hours) {
        synchronized (st) {
            State.Lesson l = new State.Lesson();
            l.id = st.nextId(); l.orderid = o.id; l.teacherid = o.teacherid; l.parentid = o.parentid; l.status = status; l.duration = hours;
            l.starttime = State.TIME.format(start); l.endtime = State.TIME.format(start.plusMinutes(Math.round(hours * 60)));
            l.createdtime = l.updatedtime = st.now();
            st.lessons.put(l.id, l);
            return l;
        }
    }

    /** My orders as Mine opens it. */
    private MyOrdersActivity openOrders() {
        return Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
    }

    private ActivityController<OrderDetailActivity> openDetail(MyOrdersActivity orders, String course) throws Exception {
        return Robolectric.buildActivity(OrderDetailActivity.class, OrderRows.open(orders, course)).setup();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An order in progress shows its lessons (course detail), then the parent asks for a refund with a reason. */
    @Test
    public void parentSeesPlanAndGetsRefund() throws Exception {
        State.Order o = order("高中物理", 1, 150, 4);
        LocalDateTime now = st.clock();
        lesson(o, 4, now.minusDays(2), 1);          // taught and evaluated
        State.Lesson coming = lesson(o, 1, now.plusDays(1), 1.5);
        ActivityController<OrderDetailActivity> controller = openDetail(openOrders(), "高中物理");
        OrderDetailActivity detail = controller.get();
        assertEquals("订单：进行中", text(detail, R.id.tv_status));
        assertEquals("x4.0课时 剩余1.5课时", text(detail, R.id.tv_course_hour_value));
        assertEquals("约课", text(detail, R.id.toolbar_next));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_refund).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_cancle_order).getVisibility());

        detail.findViewById(R.id.ll_course_detail).performClick();
        Intent planIntent = shadowOf(detail).getNextStartedActivity();
        CoursePlanListActivity plan = Robolectric.buildActivity(CoursePlanListActivity.class, planIntent).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) plan.findViewById(R.id.lv_content)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("课程明细", text(plan, R.id.tv_part_title_name));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("已完成", ((TextView) first.findViewById(R.id.item_order_course_plan_status)).getText().toString());

        detail.findViewById(R.id.ll_refund).performClick();
        confirm();
        Intent refundIntent = nextScreen(detail);
        assertEquals(OrderRefundActivity.class.getName(), refundIntent.getComponent().getClassName());
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, refundIntent).setup().get();
        refund.findViewById(R.id.rl_line2).performClick();
        assertEquals(View.VISIBLE, refund.findViewById(R.id.iv_choose_2).getVisibility());
        assertEquals(View.INVISIBLE, refund.findViewById(R.id.iv_choose_1).getVisibility());
        refund.findViewById(R.id.ll_ok).performClick();
        Intent back = nextScreen(refund);
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(4, o.status);
        assertEquals("上课时间无法协调", o.abortreason);
        assertEquals(5, coming.status);
        assertEquals(450.0, parent.balance, 0.001);   // 4 h paid, 1 h taught at 150

        controller.newIntent(back);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_refund).getVisibility());
    }

    /** Cancel is offered and accepted only while unpaid; an order paid meanwhile is refused by the server. */
    @Test
    public void cancelOnlyWhileUnpaid() throws Exception {
        State.Order unpaid = order("初中数学", 0, 120, 3);
        State.Order paidMeanwhile = order("小学英语", 0, 100, 2);
        MyOrdersActivity orders = openOrders();

        OrderDetailActivity detail = openDetail(orders, "初中数学").get();
        assertEquals("去支付", text(detail, R.id.toolbar_next));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancle_order).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_refund).getVisibility());
        detail.findViewById(R.id.ll_cancle_order).performClick();
        confirm();
        Intent back = nextScreen(detail);
        assertEquals(MyOrdersActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("return_order", 0));
        assertEquals(5, unpaid.status);

        OrderDetailActivity stale = openDetail(orders, "小学英语").get();
        synchronized (st) {
            paidMeanwhile.status = 1;
        }
        stale.findViewById(R.id.ll_cancle_order).performClick();
        confirm();
        idleUntil(() -> "只能取消待支付的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(stale).getNextStartedActivity());
        assertEquals(1, paidMeanwhile.status);
    }

    /** Refund: none for a free order, refused during a lesson, a reason is required, a held lesson counts as taught. */
    @Test
    public void refundRules() throws Exception {
        State.Order free = order("试听课", 1, 0, 1);
        State.Order o = order("高中化学", 1, 200, 3);
        LocalDateTime now = st.clock();
        State.Lesson running = lesson(o, 1, now.minusMinutes(30), 1);
        MyOrdersActivity orders = openOrders();

        assertEquals(View.GONE, openDetail(orders, "试听课").get().findViewById(R.id.ll_refund).getVisibility());

        OrderDetailActivity detail = openDetail(orders, "高中化学").get();
        detail.findViewById(R.id.ll_refund).performClick();
        confirm();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // the server refused; the screen stays (it shows no reason)
        assertNull(shadowOf(detail).getNextStartedActivity());

        st.advanceClock(Duration.ofHours(1));   // the lesson is over, not yet evaluated
        detail.findViewById(R.id.ll_refund).performClick();
        confirm();
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, nextScreen(detail)).setup().get();
        refund.findViewById(R.id.rl_line4).performClick();
        refund.findViewById(R.id.ll_ok).performClick();
        assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, o.status);
        ((EditText) refund.findViewById(R.id.et_content)).setText("要搬家了");
        refund.findViewById(R.id.ll_ok).performClick();
        nextScreen(refund);
        assertEquals(4, o.status);
        assertEquals("要搬家了", o.abortreason);
        assertEquals(1, running.status);
        assertEquals(400.0, parent.balance, 0.001);   // 3 h paid, the held hour kept for the teacher
        assertEquals(1, free.status);
    }
}
