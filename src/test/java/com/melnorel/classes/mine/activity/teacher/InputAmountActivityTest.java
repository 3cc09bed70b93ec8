package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputAmountActivityTest {

    private BackendServer server;
    private State st;
    private State.User parent;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        st = server.state();
        UserSession.clearUserSession();
        Backend.login(server, "13800000001", 2);
        parent = st.user("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** My wallet → recharge. */
    private InputAmountActivity openRecharge() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_recharge).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(InputAmountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InputAmountActivity.class, intent).setup().get();
    }

    /** A recharge of 200 goes to the pay screen (no balance payment); Alipay's stand-in does not pay, the wallet moves only on the provider's notice. */
    @Test
    public void rechargeIsPaidOnlyOnTheProvidersNotice() throws Exception {
        InputAmountActivity input = openRecharge();
        ((EditText) input.findViewById(R.id.et_price)).setText("200");
        input.findViewById(R.id.tv_next).performClick();
        Intent payIntent = nextScreen(input);
        assertEquals(MyPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(1, st.recharges.size());
        State.Recharge recharge = st.recharges.values().iterator().next();
        assertEquals(200.0, recharge.amount, 0.001);
        assertEquals(parent.id, recharge.userid);

        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, payIntent).setup().get();
        assertEquals(recharge.number, ((TextView) pay.findViewById(R.id.tv_title_value)).getText().toString());
        assertEquals(pay.getString(R.string.pay_price) + "200.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(pay.getString(R.string.mypay_confirm_pay), ((TextView) pay.findViewById(R.id.tv_next_button)).getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.rl_wallet).getVisibility());
        pay.findViewById(R.id.tv_next_button).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        State.PayIntent intent = st.lastPayIntent(parent.id);
        assertEquals(0, intent.type);
        assertEquals(recharge.id, intent.targetId);
        assertFalse(recharge.paid);
        assertEquals(0.0, parent.balance, 0.001);

        assertTrue(st.confirmPayment(intent.tradeNo));
        assertTrue(recharge.paid);
        assertEquals(200.0, parent.balance, 0.001);
    }

    /** An amount is required and may not be 0; the server refuses more than 50000 and no recharge is made. */
    @Test
    public void amountRules() throws Exception {
        InputAmountActivity input = openRecharge();
        EditText amount = input.findViewById(R.id.et_price);
        input.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        input.findViewById(R.id.tv_next).performClick();
        assertEquals("不可提现0元", ShadowToast.getTextOfLatestToast());

        amount.setText("60000");
        input.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // refused; the screen stays (it shows no reason)
        assertNull(shadowOf(input).getNextStartedActivity());
        assertTrue(st.recharges.isEmpty());
    }
}
