package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialogForInputPassword;
import com.melnorel.classes.widget.AFinalDialogForInputPassword2;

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
public class WalletTest {

    private static final String MOBILE = "13800000061";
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

    private State.User teacher(double balance) throws Exception {
        Backend.login(server, MOBILE, 1);
        synchronized (server.state()) {
            State.User u = server.state().user(MOBILE);
            u.balance = balance;
            return u;
        }
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent next = nextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The wallet shows balance, fees to confirm and drawn money; an account is bound from it. */
    @Test
    public void walletShowsBalancesAndBindsAccount() throws Exception {
        State.User u = teacher(320.5);
        synchronized (server.state()) {
            u.tobecomfirmed = 80;
            u.drawed = 1200;
        }
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idleUntil(() -> "1,200.00".equals(text(wallet, R.id.tv_price_done)));
        assertEquals("80.00", text(wallet, R.id.tv_price_to_do));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("320.50", text(wallet, R.id.tv_price));
        assertFalse(wallet.findViewById(R.id.tv_recharge).isShown());

        wallet.findViewById(R.id.right_textbtn).performClick();
        assertEquals(TradeDetailsActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        wallet.findViewById(R.id.tv_bank_card).performClick();
        BindingTermsActivity terms = open(wallet, BindingTermsActivity.class);
        terms.findViewById(R.id.rl_weixin).performClick();
        BindingAccountWeixinActivity weixin = open(terms, BindingAccountWeixinActivity.class);
        ((EditText) weixin.findViewById(R.id.et_user_account)).setText("王芳");
        ((EditText) weixin.findViewById(R.id.et_user_number)).setText("wangfang_wx");
        weixin.findViewById(R.id.tv_binding).performClick();
        open(weixin, MyWalletActivity.class);
        synchronized (server.state()) {
            State.Paycard card = server.state().paycards.values().iterator().next();
            assertEquals(2, card.paymode);
            assertEquals("wangfang_wx", card.cardno);
            assertEquals("王芳", card.holdername);
        }
        BindingTermsActivity again = Robolectric.buildActivity(BindingTermsActivity.class).setup().get();
        idleUntil(() -> "wangfang_wx".equals(text(again, R.id.tv_weixin_user_number)));
        assertEquals("王芳", text(again, R.id.tv_weixin_user));
    }

    /** A first withdrawal binds an Alipay account, sets the draw password and applies. */
    @Test
    public void withdrawToNewAlipayAccount() throws Exception {
        teacher(200);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the balance counts up
            return "200.00".equals(text(wallet, R.id.tv_price));
        });
        wallet.findViewById(R.id.tv_get_money).performClick();
        GetAmountActivity amount = open(wallet, GetAmountActivity.class);
        idleUntil(() -> "单次可提现金额：1~200元".equals(text(amount, R.id.activity_get_amount_tv_text)));
        ((EditText) amount.findViewById(R.id.et_price)).setText("50");
        amount.findViewById(R.id.tv_next).performClick();
        PaymentTermsActivity terms = open(amount, PaymentTermsActivity.class);
        terms.findViewById(R.id.rl_paid).performClick();
        BindingAccountActivity alipay = open(terms, BindingAccountActivity.class);
        ((EditText) alipay.findViewById(R.id.et_user_account)).setText("王芳");
        ((EditText) alipay.findViewById(R.id.et_user_number)).setText("wangfang@example.com");
        alipay.findViewById(R.id.tv_binding).performClick();

        AFinalDialogForInputPassword2 setPassword = shown(AFinalDialogForInputPassword2.class);
        EditText grid = (EditText) setPassword.findViewById(R.id.pswView);
        grid.setText("123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grid.setText("123456");
        WithdrawCashActivity done = open(alipay, WithdrawCashActivity.class);
        assertEquals("(实际应到账50.00元,免手续费)", text(done, R.id.tv_money));
        synchronized (server.state()) {
            State.User u = server.state().user(MOBILE);
            assertEquals(150, u.balance, 0.001);
            assertEquals(50, u.drawed, 0.001);
            assertEquals(1, server.state().withdrawals.size());
            assertEquals(1, server.state().withdrawals.get(0).paymode);
            assertTrue(u.drawPassword != null);
        }
    }

    /** Rules: the amount limits, a wrong draw password (-16), and the server refusing more than the balance. */
    @Test
    public void withdrawRules() throws Exception {
        teacher(200);
        synchronized (server.state()) {
            server.state().drawMax = 100;
        }
        GetAmountActivity amount = Robolectric.buildActivity(GetAmountActivity.class,
                new Intent().putExtra("money", "200.0")).setup().get();
        idleUntil(() -> "单次可提现金额：1~100元".equals(text(amount, R.id.activity_get_amount_tv_text)));
        EditText price = (EditText) amount.findViewById(R.id.et_price);
        String[][] cases = {{"", "请输入金额"}, {"0", "不可提现0元"}, {"300", "当前最多可以提取现金200.0元"},
                {"0.5", "最低提现金额为1.00元"}, {"150", "最高提现金额为100.00元"}};
        for (String[] c : cases) {
            price.setText(c[0]);
            amount.findViewById(R.id.tv_next).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(amount).getNextStartedActivity());

        // an account and a password exist already: the payment terms show the account and ask for the password
        Backend.idleUntil(() -> true);
        State.User u;
        synchronized (server.state()) {
            u = server.state().user(MOBILE);
            State.Paycard card = new State.Paycard();
            card.id = server.state().nextId();
            card.userid = u.id;
            card.paymode = 1;
            card.cardno = "wangfang@example.com";
            card.holdername = "王芳";
            server.state().paycards.put(card.id, card);
        }
        PaymentTermsActivity terms = Robolectric.buildActivity(PaymentTermsActivity.class,
                new Intent().putExtra("money", "200.0").putExtra("getMoney", "80")).setup().get();
        idleUntil(() -> "wangfang@example.com".equals(text(terms, R.id.tv_paid_user_number)));
        terms.findViewById(R.id.rl_paid).performClick();
        AFinalDialogForInputPassword2 setPassword = shown(AFinalDialogForInputPassword2.class);
        EditText grid = (EditText) setPassword.findViewById(R.id.pswView);
        grid.setText("654321");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grid.setText("654321");
        open(terms, WithdrawCashActivity.class);

        terms.findViewById(R.id.rl_paid).performClick();
        AFinalDialogForInputPassword ask = shown(AFinalDialogForInputPassword.class);
        EditText pin = (EditText) ask.findViewById(R.id.pswView);
        pin.setText("111111");
        ask.findViewById(R.id.a_final_dialog_tv_sure).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("密码"));
        assertEquals("", pin.getText().toString());
        synchronized (server.state()) {
            assertEquals(120, u.balance, 0.001);
            u.balance = 50; // spent elsewhere meanwhile: the server refuses 80
        }
        pin.setText("654321");
        ask.findViewById(R.id.a_final_dialog_tv_sure).performClick();
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.content) != null
                    && "余额不足".equals(((TextView) d.findViewById(R.id.content)).getText().toString());
        });
        synchronized (server.state()) {
            assertEquals(50, u.balance, 0.001);
            assertEquals(1, server.state().withdrawals.size());
        }
    }

    /** The trade details list the wallet's movements from the server, newest first, a page of 20. */
    @Test
    public void tradeDetailsListMovements() throws Exception {
        State.User u = teacher(0);
        TradeDetailsActivity empty = Robolectric.buildActivity(TradeDetailsActivity.class).setup().get();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the pull-to-refresh list scrolls before it loads
            return empty.findViewById(R.id.ll_nodata).isShown();
        });
        assertEquals(empty.getString(R.string.trade_listview_empty), text(empty, R.id.tv_empty_data));

        synchronized (server.state()) {
            for (int i = 1; i <= 22; i++) {
                State.Trade t = new State.Trade();
                t.id = server.state().nextId();
                t.userid = u.id;
                t.amount = i % 2 == 0 ? i : -i;
                t.paytypetext = i % 2 == 0 ? "课酬" : "提现";
                t.description = "第" + i + "笔";
                t.createdtime = String.format("2026-01-%02d 10:00:00", i);
                server.state().trades.add(t);
            }
        }
        TradeDetailsActivity trades = Robolectric.buildActivity(TradeDetailsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) trades.findViewById(R.id.activity_content)).getRefreshableView();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter() != null && list.getAdapter().getCount() > 2;
        });
        assertFalse(trades.findViewById(R.id.ll_nodata).isShown());
        int first = list.getHeaderViewsCount();
        assertEquals(20, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View newest = list.getAdapter().getView(first, null, list);
        assertEquals("第22笔", ((TextView) newest.findViewById(R.id.trade_detail_description)).getText().toString());
        assertEquals("课酬", ((TextView) newest.findViewById(R.id.trade_detail_paytype)).getText().toString());
        assertEquals("2026-01-22 10:00:00", ((TextView) newest.findViewById(R.id.trade_detail_createdtime)).getText().toString());
        assertEquals("+22.0", ((TextView) newest.findViewById(R.id.price)).getText().toString());
        View next = list.getAdapter().getView(first + 1, null, list);
        assertEquals("-21.0", ((TextView) next.findViewById(R.id.price)).getText().toString());
    }
}
