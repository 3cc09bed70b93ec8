package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.FindPasswordActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.VersionInformationActivity;
import com.melnorel.classes.desktop.activity.student.AboutUsActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String MOBILE = "13800000051";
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

    /** About us shows the server's hotline and a tap dials it. */
    @Test
    public void aboutUsShowsHotlineAndDials() throws Exception {
        Backend.login(server, MOBILE, 2);
        synchronized (server.state()) {
            server.state().hotline = "400-123-4567";
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.findViewById(R.id.ll_my_randomName).isShown());
        settings.findViewById(R.id.ll_my_aboutus).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView tel = (TextView) about.findViewById(R.id.tv_tel);
        idleUntil(() -> "400-123-4567".equals(tel.getText().toString()));
        assertEquals("v1.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString().replace("(测试)", ""));
        tel.performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-123-4567", call.getData().toString());
    }

    /** The other entries: password, version check (latest / newer), logout. */
    @Test
    public void settingsEntries() throws Exception {
        Backend.login(server, MOBILE, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_my_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.ll_my_check_version).performClick();
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.state().publishVersion(13, "1.2.0", "修复若干问题", new byte[]{1});
        settings.findViewById(R.id.ll_my_check_version).performClick();
        Intent offer = nextScreen(settings);
        assertEquals(VersionInformationActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("修复若干问题", offer.getStringExtra("versionreadme"));

        String token = UserSession.getCurrentUser().getToken();
        settings.findViewById(R.id.btn_update_logout).performClick();
        Intent main = nextScreen(settings);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(UserSession.getCurrentUser());
        synchronized (server.state()) {
            assertFalse(server.state().tokens.containsKey(token));
        }
    }
}
