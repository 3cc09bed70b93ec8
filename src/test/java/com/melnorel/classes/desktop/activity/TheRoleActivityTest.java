package com.melnorel.classes.desktop.activity;

import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.PreferenceUtils;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheRoleActivityTest {

    private BackendServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            Backend.stop(server);
        }
    }

    /** The first start asks for the role; the choice is kept and the next start goes straight on. */
    @Test
    public void choosingParentStoresTheRoleAndSkipsTheChoiceLater() {
        TheRoleActivity first = Robolectric.buildActivity(TheRoleActivity.class).setup().get();
        assertFalse(first.isFinishing());

        first.findViewById(R.id.tv_parent).performClick();

        assertEquals(2, UserSession.getRoleType());
        assertEquals("1", PreferenceUtils.getString2(App.getInstance(), "shilipai_the_role_choose"));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        TheRoleActivity later = Robolectric.buildActivity(TheRoleActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** The parent's home switches to the teacher's home through the role screen, and the visitor's teacher home back. */
    @Test
    public void bothHomesSwitchTheRole() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        UserSession.setRoleType(2);
        int[][] steps = {{R.id.btn_role, R.id.tv_teacher, 1, R.id.plv_all_needs}, {R.id.tv_left_button, R.id.tv_parent, 2, R.id.btn_role}};
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        for (int[] step : steps) {
            main.findViewById(step[0]).performClick();
            Intent toRole = shadowOf(main).getNextStartedActivity();
            assertEquals("main_activity", toRole.getStringExtra("data"));
            TheRoleActivity role = Robolectric.buildActivity(TheRoleActivity.class, toRole).setup().get();
            role.findViewById(step[1]).performClick();
            assertEquals(step[2], UserSession.getRoleType());
            main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class, nextScreen(role)).setup().get())).setup().get();
            assertTrue(main.findViewById(step[3]).isShown());
        }
    }
}
