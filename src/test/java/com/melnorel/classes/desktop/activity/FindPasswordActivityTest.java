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

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.SettingsActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private static final String MOBILE = "13400000001";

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

    private void fill(FindPasswordActivity find, String code, String password) {
        ((EditText) find.findViewById(R.id.etNewPwd)).setText(code);
        ((EditText) find.findViewById(R.id.etPassword)).setText(password);
        find.findViewById(R.id.btn_next).performClick();
    }

    private void sendCode(FindPasswordActivity find) throws Exception {
        ((EditText) find.findViewById(R.id.etUserName)).setText(MOBILE);
        find.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().smsCode(MOBILE) != null);
    }

    /** Settings → "my password": a code, a new password; the server keeps it and the screen closes. */
    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        Backend.login(server, MOBILE, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_my_password).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(103, open.getIntExtra("from", 0));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
        assertEquals(find.getString(R.string.h_show_exam_result), ((android.widget.TextView) find.findViewById(R.id.tv_part_title_name)).getText().toString());
        String before;
        synchronized (server.state()) {
            before = server.state().user(MOBILE).password;
        }
        assertNull(before);
        int sent = server.state().sms.size();
        // the login left a code behind: wait for the new one
        ((EditText) find.findViewById(R.id.etUserName)).setText(MOBILE);
        find.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().sms.size() > sent);
        fill(find, server.state().smsCode(MOBILE), "secret88");
        idleUntil(find::isFinishing);
        synchronized (server.state()) {
            assertNotNull(server.state().user(MOBILE).password);
        }
    }

    /** From the forgot-password path: reset, then the new password logs in; a wrong code and missing input are refused. */
    @Test
    public void resetPasswordLogsInAndWrongInputIsRefused() throws Exception {
        State.User user = server.state().createUser(MOBILE, 2);
        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()); // the program's start finds the API
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        find.findViewById(R.id.btn_next).performClick();
        assertEquals(find.getString(R.string.username_empty_error_toast), ShadowToast.getTextOfLatestToast());
        sendCode(find);
        fill(find, server.state().smsCode(MOBILE), "");
        assertEquals(find.getString(R.string.empty_password_error_toast), ShadowToast.getTextOfLatestToast());
        String code = server.state().smsCode(MOBILE);
        fill(find, code.equals("0000") ? "1111" : "0000", "secret88");
        idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getCurrentUser());

        fill(find, code, "secret88");
        Intent main = nextScreen(find);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), UserSession.getCurrentUser().getId());
        assertEquals("secret88", UserSession.getUserKey(App.getInstance()));
        assertEquals(MOBILE, UserSession.getUserMobile());
        synchronized (server.state()) {
            assertTrue(server.state().tokens.containsValue(user.id));
        }
    }
}
