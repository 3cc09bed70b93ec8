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

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.student.RegisterProfileActivity;
import com.melnorel.classes.desktop.activity.teacher.RegisterProfileOneActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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

    /** Main → Mine tab → "join" → identity choice → the register screen for that identity. */
    private RegisterActivity openRegister(int roleViewId) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.btn_join) != null && main.findViewById(R.id.btn_join).isShown());
        assertEquals("注册", ((TextView) main.findViewById(R.id.btn_join)).getText().toString());
        Backend.tap(main.findViewById(R.id.btn_join));
        SelectRoleActivity select = Robolectric.buildActivity(SelectRoleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        select.findViewById(roleViewId).performClick();
        Intent register = shadowOf(select).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
    }

    private void sendCode(RegisterActivity register, String mobile) throws Exception {
        ((EditText) register.findViewById(R.id.et_register_username)).setText(mobile);
        register.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().smsCode(mobile) != null);
    }

    /** A parent registers with the SMS code (and an inviter), is logged in and goes on to the parent profile. */
    @Test
    public void parentRegistersAndGoesOnToTheProfile() throws Exception {
        State.User inviter = server.state().createUser("13700000001", 1);
        String mobile = "13700000002";
        RegisterActivity register = openRegister(R.id.tv_parent);
        sendCode(register, mobile);
        ((EditText) register.findViewById(R.id.et_register_validate_code)).setText(server.state().smsCode(mobile));
        ((EditText) register.findViewById(R.id.et_register_password)).setText(inviter.mobile);
        register.findViewById(R.id.btn_register).performClick();

        Intent next = nextScreen(register);
        assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
        State.User user = server.state().user(mobile);
        assertNotNull(user);
        assertEquals(2, user.roletype);
        assertEquals(inviter.mobile, user.inviterMobile);
        assertEquals(String.valueOf(user.id), UserSession.getCurrentUser().getId());
        assertEquals(user.dtoken, UserSession.getDToken());
        assertEquals(mobile, UserSession.getUserMobile());
        synchronized (server.state()) {
            assertTrue(server.state().tokens.containsValue(user.id));
            assertEquals(1, server.state().invites.size());
        }
    }

    /** For a teacher, and its refusals: a registered mobile gets no code; no code, a wrong code are refused. */
    @Test
    public void teacherRegistersAndWrongInputIsRefused() throws Exception {
        server.state().createUser("13700000003", 2);
        RegisterActivity taken = openRegister(R.id.tv_teacher);
        ((EditText) taken.findViewById(R.id.et_register_username)).setText("13700000003");
        taken.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state().smsCode("13700000003"));

        String mobile = "13700000004";
        RegisterActivity register = openRegister(R.id.tv_teacher);
        sendCode(register, mobile);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.enter_validate_code), ShadowToast.getTextOfLatestToast());
        String code = server.state().smsCode(mobile);
        ((EditText) register.findViewById(R.id.et_register_validate_code)).setText(code.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.btn_register).performClick();
        idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state().user(mobile));

        ((EditText) register.findViewById(R.id.et_register_validate_code)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterProfileOneActivity.class.getName(), nextScreen(register).getComponent().getClassName());
        assertEquals(1, server.state().user(mobile).roletype);
    }
}
