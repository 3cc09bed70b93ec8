package com.melnorel.classes.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.util.PreferenceUtils;
import com.melnorel.classes.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheRoleActivityTest {

    /** A1: the first start asks for the role; the choice is kept and the next start goes straight on. */
    @Test
    public void choosingParentStoresTheRoleAndSkipsTheChoiceLater() {
        TheRoleActivity first = Robolectric.buildActivity(TheRoleActivity.class).setup().get();
        assertFalse(first.isFinishing());

        first.findViewById(R.id.tv_parent).performClick();

        assertEquals(2, UserSession.getRoleType());
        assertEquals("1", PreferenceUtils.getString2(App.getInstance2(), "shilipai_the_role_choose"));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        TheRoleActivity later = Robolectric.buildActivity(TheRoleActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
