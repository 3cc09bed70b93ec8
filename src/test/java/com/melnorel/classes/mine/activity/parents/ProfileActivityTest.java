package com.melnorel.classes.mine.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.SelectClassDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static final String MOBILE = "13800000031";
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

    /** The parent edits the profile (nickname, real name, gender, grade) from the Mine tab; it is saved and the tab refreshed. */
    @Test
    public void parentEditsProfile() throws Exception {
        Backend.login(server, MOBILE, 2);
        synchronized (server.state()) {
            State.User u = server.state().user(MOBILE);
            u.nickname = "旧昵称";
            u.randomname = "安静的小熊";
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_my_baseinfo) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the overlay of the first visit
        }
        main.findViewById(R.id.ll_my_baseinfo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        EditText nickname = (EditText) profile.findViewById(R.id.et_nickname);
        idleUntil(() -> "旧昵称".equals(nickname.getText().toString()));
        assertEquals("安静的小熊", ((TextView) profile.findViewById(R.id.tv_randomName)).getText().toString());

        nickname.setText("小明妈妈");
        ((EditText) profile.findViewById(R.id.et_realName)).setText("李华");
        ((RadioButton) profile.findViewById(R.id.rb_man)).setChecked(true);
        profile.findViewById(R.id.ll_grade).performClick();
        Dialog[] shown = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof SelectClassDialog && d.isShowing()) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        Dialog grades = shown[0];
        ListView list = (ListView) grades.findViewById(2131231825);
        View second = list.getAdapter().getView(2, null, list); // 小学 / 一年级 / 二年级
        second.findViewById(2131231661).performClick();
        assertEquals("二年级", ((TextView) profile.findViewById(R.id.tv_select_grader)).getText().toString());

        profile.findViewById(R.id.base_action_bar_next).performClick();
        Intent back = nextScreen(profile);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(106, back.getIntExtra("FragmentListener", 0));
        synchronized (server.state()) {
            State.User u = server.state().user(MOBILE);
            assertEquals("小明妈妈", u.nickname);
            assertEquals("李华", u.realname);
            assertEquals(1, u.gender.intValue());
            assertEquals(12L, u.gradeid.longValue());
        }

        controller.newIntent(back);
        TextView name = (TextView) main.findViewById(R.id.tv_userName);
        idleUntil(() -> "小明妈妈".equals(name.getText().toString()));
        assertTrue(name.isShown());
    }
}
