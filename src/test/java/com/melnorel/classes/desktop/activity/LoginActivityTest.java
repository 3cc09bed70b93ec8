package com.melnorel.classes.desktop.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.student.RegisterProfileActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        UserSession.setRoleType(2);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private ActivityController<MainActivity> mainController;

    private MainActivity openMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mainController = Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup();
        return mainController.get();
    }

    /** Mine tab → "log in" → the login screen, as a person reaches it. */
    private LoginActivity openLogin(MainActivity main) throws Exception {
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.btn_login) != null && main.findViewById(R.id.btn_login).isShown());
        main.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private void sendCode(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.etUserName)).setText(mobile);
        login.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().smsCode(mobile) != null);
    }

    /** Code sent, login, session kept; an incomplete parent goes on to the profile, a complete one back to the main screen. */
    @Test
    public void loginBySmsCodeKeepsTheSessionAndGoesOnByProfile() throws Exception {
        String mobile = "13900000001";
        State.User user = server.state().createUser(mobile, 2);
        LoginActivity login = openLogin(openMain());
        sendCode(login, mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(server.state().smsCode(mobile));
        login.findViewById(R.id.btnLogin).performClick();

        Intent next = nextScreen(login);
        assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), UserSession.getCurrentUser().getId());
        assertEquals(mobile, UserSession.getUserMobile());
        assertEquals(user.dtoken, UserSession.getDToken());
        assertTrue(EMChatManager.getInstance().isConnected());
        synchronized (server.state()) {
            assertTrue(server.state().tokens.containsValue(user.id));
        }
    }

    /** For a complete profile: back to the main screen, whose Mine tab now shows the user. */
    @Test
    public void loginWithCompleteProfileReturnsToMainLoggedIn() throws Exception {
        String mobile = "13900000002";
        State.User user = server.state().createUser(mobile, 2);
        synchronized (server.state()) {
            user.nickname = "王妈妈";
            user.isupdateinfo = true;
        }
        LoginActivity login = openLogin(openMain());
        sendCode(login, mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(server.state().smsCode(mobile));
        login.findViewById(R.id.btnLogin).performClick();

        Intent next = nextScreen(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent and opens the tab the login came from
        MainActivity main = mainController.newIntent(next).get();
        idleUntil(() -> main.findViewById(R.id.tv_userName) != null && main.findViewById(R.id.tv_userName).isShown());
        assertEquals("王妈妈", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_login) == null || !main.findViewById(R.id.btn_login).isShown());
    }

    /** Rules: no code or a wrong code is refused; an unregistered mobile gets no code. */
    @Test
    public void emptyOrWrongCodeAndUnknownMobileAreRefused() throws Exception {
        String mobile = "13900000003";
        server.state().createUser(mobile, 2);
        LoginActivity login = openLogin(openMain());
        ((EditText) login.findViewById(R.id.etUserName)).setText(mobile);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.input_not_valid), ShadowToast.getTextOfLatestToast());

        sendCode(login, mobile);
        String code = server.state().smsCode(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> login.getString(R.string.h_loginerror).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());

        // the send button counts down after a code was sent: a new screen for another mobile
        String stranger = "13900000009";
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.etUserName)).setText(stranger);
        other.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state().smsCode(stranger));
    }
}
