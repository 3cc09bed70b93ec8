package com.melnorel.classes.mine.fragment.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.activity.teacher.FloatingLayerForTeacherActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private static final String MOBILE = "13800000021";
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

    private MainActivity openMine() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.tvWalletNumber) != null);
        // the first visit shows the teacher overlay; closing it has the tab check the teacher's status
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(FloatingLayerForTeacherActivity.class.getName(), overlay.getComponent().getClassName());
        FloatingLayerForTeacherActivity layer = Robolectric.buildActivity(FloatingLayerForTeacherActivity.class, overlay).setup().get();
        layer.findViewById(R.id.ll_my_top).performClick();
        shadowOf(main).receiveResult(overlay, shadowOf(layer).getResultCode(), null);
        return main;
    }

    /** The teacher's Mine tab shows orders and balance, flags what the profile lacks and reminds once a day; 查看 shows the reminder again. */
    @Test
    public void teacherMineFlagsMissingProfileAndRemindsDaily() throws Exception {
        Backend.login(server, MOBILE, 1);
        State st = server.state();
        synchronized (st) {
            State.User u = st.user(MOBILE);
            u.nickname = "王老师";
            u.identity = "1";
            u.balance = 120;
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.teacherid = u.id;
            st.orders.put(o.id, o);
        }
        MainActivity main = openMine();
        TextView wallet = (TextView) main.findViewById(R.id.tvWalletNumber);
        TextView name = (TextView) main.findViewById(R.id.tvUserName);
        idleUntil(() -> "钱包：120.00".equals(wallet.getText().toString()) && "王老师".equals(name.getText().toString()));
        assertEquals("订单：1", ((TextView) main.findViewById(R.id.tvOrderNumber)).getText().toString());
        assertTrue(main.findViewById(R.id.ll_check_message).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.iv_my_baseinfo_tip).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_my_credentialsInfo_tip).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_my_teachingInfomation_tip).getVisibility());

        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("请完善身份认证、授课课程、授课时间后再接单",
                ((TextView) reminder.findViewById(R.id.content)).getText().toString());
        reminder.findViewById(R.id.cancel).performClick();
        assertFalse(reminder.isShowing());

        // put off for a day: opening the tab again shows the flags but no reminder
        synchronized (st) {
            st.user(MOBILE).balance = 130;
        }
        main.findViewById(R.id.vHome).performClick();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> "钱包：130.00".equals(wallet.getText().toString()));
        assertTrue(main.findViewById(R.id.ll_check_message).isShown());
        assertSame(reminder, ShadowDialog.getLatestDialog());
        Backend.tap(main.findViewById(R.id.ll_check_tip));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != reminder && tip.isShowing());
        tip.dismiss();

        main.findViewById(R.id.ll_walletNumber).performClick();
        assertEquals(MyWalletActivity.class.getName(), lastStarted(main));
    }

    /** A complete profile clears the flags and the reminder. */
    @Test
    public void completeProfileHasNoFlags() throws Exception {
        Backend.login(server, MOBILE, 1);
        State st = server.state();
        synchronized (st) {
            State.User u = st.user(MOBILE);
            u.nickname = "王老师";
            u.identity = "1";
            u.teachingTimes[3] = 1;
            State.Cert c = new State.Cert();
            c.id = st.nextId();
            c.userid = u.id;
            c.certtype = "1";
            st.certs.put(c.id, c);
            State.Course course = new State.Course();
            course.id = st.nextId();
            course.teacherid = u.id;
            st.courses.put(course.id, course);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity main = openMine();
        TextView wallet = (TextView) main.findViewById(R.id.tvWalletNumber);
        idleUntil(() -> "钱包：0.00".equals(wallet.getText().toString()) && "订单：0".equals(
                ((TextView) main.findViewById(R.id.tvOrderNumber)).getText().toString()));
        assertFalse(main.findViewById(R.id.ll_check_message).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.iv_my_credentialsInfo_tip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_my_teachingInfomation_tip).getVisibility());
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after == before || !after.isShowing() || after.findViewById(R.id.content) == null);
    }

    private static String lastStarted(MainActivity main) {
        String name = null;
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            name = i.getComponent().getClassName();
        }
        return name;
    }
}
