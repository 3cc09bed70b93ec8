package com.melnorel.classes.order.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.wxapi.WXPayEntryActivity;

import bolts.Task;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {

    private BackendServer server;
    private State.User parent;
    private State.Order order;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        State st = server.state();
        State.User teacher = st.createUser("13900000001", 1);
        Backend.login(server, "13800000001", 2);
        synchronized (st) {
            parent = st.user("13800000001");
            parent.balance = 500;
            order = new State.Order();
            order.id = st.nextId(); order.orderno = "NO" + order.id; order.parentid = parent.id; order.teacherid = teacher.id;
            order.coursename = "初中数学"; order.coursetype = 1; order.teachingtype = 1;
            order.price = 120; order.classhours = 3; order.totalprice = 360;
            order.createdtime = order.updatedtime = st.now();
            st.orders.put(order.id, order);
        }
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** The pay screen as the confirm-order screen opens it; waits for the wallet balance. */
    private MyPayActivity openPay() throws Exception {
        Intent i = new Intent().putExtra("id", order.id).putExtra("money", (float) order.totalprice).putExtra("title", order.coursename)
                .putExtra("showHeader", 1).putExtra("type", 1).putExtra("coursetype", order.coursetype);
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, i).setup().get();
        TextView wallet = pay.findViewById(R.id.tv_wallet_info);
        idleUntil(() -> wallet.getText().length() > 0);
        return pay;
    }

    private static void type(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pswView)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** By balance: first use sets the payment password (typed twice), then the order is paid from the wallet. */
    @Test
    public void payByBalanceSetsPasswordAndPays() throws Exception {
        MyPayActivity pay = openPay();
        assertEquals("( 余额 : 500.00元 )", ((TextView) pay.findViewById(R.id.tv_wallet_info)).getText().toString());
        pay.findViewById(R.id.rl_wallet).performClick();
        pay.findViewById(R.id.tv_next_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pswView) != null);
        Dialog setPassword = ShadowDialog.getLatestDialog();
        type(setPassword, "123456");
        assertEquals("确认交易密码", ((TextView) setPassword.findViewById(R.id.tv_title)).getText().toString());
        type(setPassword, "123456");

        Intent next = nextScreen(pay);
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pay.getString(R.string.mypay_success_goods), ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.status);
        assertEquals("balance", order.paidby);
        assertEquals(140.0, parent.balance, 0.001);
        assertTrue(parent.drawPassword != null);
    }

    /** Balance rules: a wrong password is refused, too little balance can't be chosen, and the server refuses it too. */
    @Test
    public void balanceRefusedWithWrongPasswordOrTooLittleMoney() throws Exception {
        Task<NeedsIdResult> set = new WalletApi().setDrawPassword("123456");
        idleUntil(set::isCompleted);
        MyPayActivity pay = openPay();
        pay.findViewById(R.id.rl_wallet).performClick();
        pay.findViewById(R.id.tv_next_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.a_final_dialog_tv_sure) != null);
        Dialog enter = ShadowDialog.getLatestDialog();
        type(enter, "654321");
        enter.findViewById(R.id.a_final_dialog_tv_sure).performClick();
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.status);
        assertEquals(500.0, parent.balance, 0.001);

        synchronized (server.state()) {
            parent.balance = 100;   // spent elsewhere while this screen was open
        }
        type(enter, "123456");
        enter.findViewById(R.id.a_final_dialog_tv_sure).performClick();
        idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.status);
        assertEquals(100.0, parent.balance, 0.001);

        MyPayActivity again = openPay();
        assertEquals("( 余额 : 100.00元 )", ((TextView) again.findViewById(R.id.tv_wallet_info)).getText().toString());
        again.findViewById(R.id.rl_wallet).performClick();
        assertEquals("您的余额不足，请先充值或者选择其他支付方式！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_wallet_choose).getVisibility());
    }

    /** Alipay and WeChat go to stand-ins that never pay: the order stays unpaid until the provider's notice (a test's call). */
    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaid() throws Exception {
        MyPayActivity pay = openPay();
        pay.findViewById(R.id.tv_next_button).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        State.PayIntent alipay = server.state().lastPayIntent(parent.id);
        assertEquals("alipay", alipay.channel);
        assertEquals(360.0, alipay.amount, 0.001);
        assertEquals(0, order.status);

        pay.findViewById(R.id.rl_weixin).performClick();
        pay.findViewById(R.id.tv_next_button).performClick();
        idleUntil(() -> "wechat".equals(server.state().lastPayIntent(parent.id).channel));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order.status);
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("您取消了支付，请到订单中进行继续操作！", ((TextView) answer.findViewById(R.id.result)).getText().toString());
        assertEquals("支付失败！", ((TextView) answer.findViewById(R.id.status)).getText().toString());
        assertEquals(0, order.status);

        assertTrue(server.state().confirmPayment(alipay.tradeNo));
        assertEquals(1, order.status);
        assertEquals("alipay", order.paidby);
        assertEquals(500.0, parent.balance, 0.001);
    }
}
