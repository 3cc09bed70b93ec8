package com.melnorel.classes.mine.fragment.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.activity.AddressBookActivity;
import com.melnorel.classes.mine.activity.FeedBackActivity;
import com.melnorel.classes.mine.activity.MyEvaluationActivity;
import com.melnorel.classes.mine.activity.SettingsActivity;
import com.melnorel.classes.mine.activity.parents.ProfileActivity;
import com.melnorel.classes.mine.activity.teacher.InvitationActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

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

    /** The parent's Mine tab shows the name, open orders and balance from the server; each entry opens its screen. */
    @Test
    public void parentMineShowsStatusAndOpensEntries() throws Exception {
        Backend.login(server, "13800000011", 2);
        State st = server.state();
        synchronized (st) {
            State.User u = st.user("13800000011");
            u.nickname = "小明妈妈";
            u.balance = 88.5;
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.parentid = u.id;
            o.status = 1;
            st.orders.put(o.id, o);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.tvWalletNumber) != null);
        TextView orders = (TextView) main.findViewById(R.id.tvOrderNumber);
        TextView wallet = (TextView) main.findViewById(R.id.tvWalletNumber);
        TextView name = (TextView) main.findViewById(R.id.tv_userName);
        idleUntil(() -> "钱包：88.50".equals(wallet.getText().toString()) && "小明妈妈".equals(name.getText().toString()));
        assertEquals("订单：1", orders.getText().toString());
        assertEquals(88.5, UserSession.getCurrentUser().getWallet(), 0.001);
        assertEquals(1, UserSession.getCurrentUser().getOrderCount().intValue());

        int[] entries = {R.id.ll_my_baseinfo, R.id.ll_want_to_say, R.id.ll_settings, R.id.ll_my_contacts,
                R.id.ll_my_appraise, R.id.ll_my_wallet, R.id.ll_invitation};
        Class<?>[] screens = {ProfileActivity.class, FeedBackActivity.class, SettingsActivity.class, AddressBookActivity.class,
                MyEvaluationActivity.class, MyWalletActivity.class, InvitationActivity.class};
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tab was opened
        }
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
