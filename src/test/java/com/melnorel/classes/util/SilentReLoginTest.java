package com.melnorel.classes.util;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.UserInfoResult;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SilentReLoginTest {

    private static final String MOBILE = "13200000001";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        Backend.login(server, MOBILE, 2);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private int sessions(State.User u) {
        synchronized (server.state()) {
            int n = 0;
            for (Long id : server.state().tokens.values()) if (id == u.id) n++;
            return n;
        }
    }

    private static UserInfoResult fetchUserInfo() throws InterruptedException {
        bolts.Task<UserInfoResult> task = new AccountApi().fetchUserInfo();
        task.waitForCompletion();
        return task.getResult();
    }

    /** A week later the session has expired; the Mine tab's request is answered -13, the app logs in again with the dtoken and repeats it. */
    @Test
    public void expiredSessionIsRenewedWithTheDtoken() throws Exception {
        State.User user = server.state().user(MOBILE);
        synchronized (server.state()) {
            user.nickname = "张妈妈";
        }
        String oldCookie = App.getCookie("passport_token");
        server.state().advanceClock(Duration.ofDays(8));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.tv_userName) != null
                && "张妈妈".equals(((TextView) main.findViewById(R.id.tv_userName)).getText().toString()));
        assertFalse(oldCookie.equals(App.getCookie("passport_token")));
        // requests that met the expiry together each log in again (the client has no lock): at least one new session, the old one gone
        assertTrue(sessions(user) >= 1);
        synchronized (server.state()) {
            assertFalse(server.state().tokens.containsKey(oldCookie));
            assertEquals(Long.valueOf(user.id), server.state().tokens.get(App.getCookie("passport_token")));
        }
        assertEquals(String.valueOf(user.id), UserSession.getCurrentUser().getId());
    }

    /** Branches: without a dtoken the stored password is used; with neither valid the request fails and the user is told. */
    @Test
    public void passwordIsUsedWithoutDtokenAndAFailedReLoginGivesUp() throws Exception {
        State.User user = server.state().user(MOBILE);
        synchronized (server.state()) {
            user.password = null;
        }
        UserSession.setDToken("");
        UserSession.setUserKey(App.getInstance(), "pw123456");
        synchronized (server.state()) {
            server.state().tokens.clear(); // the session is gone
        }
        assertNull(fetchUserInfo());
        idleUntil(() -> "亲,你的身份已消失,请重新登录哦^_^".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, sessions(user));

        // once the password is the user's, the same request logs in again by password and goes through
        synchronized (server.state()) {
            user.nickname = "赵爸爸";
        }
        server.state().setPassword(MOBILE, "pw123456");
        UserInfoResult again = fetchUserInfo();
        assertEquals(1, again.code);
        assertEquals("赵爸爸", again.getUserInfo().getNickName());
        assertEquals(1, sessions(user));
    }
}
