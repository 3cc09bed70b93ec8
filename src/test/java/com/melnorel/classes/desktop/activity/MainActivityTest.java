package com.melnorel.classes.desktop.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.FloatingLayerForStudentActivity;
import com.melnorel.classes.mine.activity.teacher.FloatingLayerForTeacherActivity;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.PreferenceUtils;
import com.melnorel.classes.util.UserSession;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    /** The splash finds the API and opens the main screen; the result is what the main screen shows. */
    private MainActivity openMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Main shell: the home tab by role; messages and mine ask a visitor to log in or join. */
    @Test
    public void tabsShowHomeByRoleAndAskVisitorsToLogIn() throws Exception {
        UserSession.setRoleType(2);
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.ll_find_teacher).isShown());

        main.findViewById(R.id.vMessage).performClick();
        idleUntil(() -> main.findViewById(R.id.btn_login) != null && main.findViewById(R.id.btn_login).isShown());
        assertFalse(main.findViewById(R.id.ll_find_teacher).isShown());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.btn_join).isShown());
        main.findViewById(R.id.btn_join).performClick();
        assertEquals(SelectRoleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        UserSession.setRoleType(1);
        MainActivity teacherMain = openMain();
        assertTrue(teacherMain.findViewById(R.id.plv_all_needs).isShown());
    }

    /** The base URL comes from the bootstrap URL, is kept, and the home screen's data comes from it. */
    @Test
    public void baseUrlIsDiscoveredAndUsed() throws Exception {
        UserSession.setRoleType(2);
        MainActivity main = openMain();
        assertEquals(server.baseUrl(), PreferenceUtils.getString2(App.getInstance(), "product_url"));
        GridView subjects = (GridView) main.findViewById(R.id.gv_subject);
        idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        assertTrue(subjects.getAdapter().getCount() <= server.state().subjects.size() + 1);
    }

    /** A newer version is offered with its notes and downloaded; with none, nothing is shown. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        MainActivity main = openMain();
        idleUntil(() -> AppUtils.getCheckVersionTime(App.getInstance()) > 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        byte[] apk = "new build".getBytes("UTF-8");
        server.state().publishVersion(13, "1.2.0", "新增约课提醒", apk);
        AppUtils.saveCheckVersionTime(App.getInstance(), 0);
        main = openMain();
        Intent offer = nextScreen(main);
        assertEquals(VersionInformationActivity.class.getName(), offer.getComponent().getClassName());
        VersionInformationActivity info = Robolectric.buildActivity(VersionInformationActivity.class, offer).setup().get();
        assertEquals("新增约课提醒", ((TextView) info.findViewById(R.id.tv_version_info)).getText().toString());

        assertEquals("立即更新", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        info.findViewById(R.id.btn_submit).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        idleUntil(() -> progress.findViewById(R.id.install_button).isClickable());
        progress.findViewById(R.id.install_button).performClick();
        Intent install = shadowOf(info).getNextStartedActivity();
        assertTrue(Arrays.equals(apk, Files.readAllBytes(Paths.get(install.getData().getPath()))));
    }

    /** The parent's and the teacher's guide overlays: each shown once to a logged-in user. */
    @Test
    public void overlaysShowOnce() throws Exception {
        Backend.login(server, "13800000001", 2);
        MainActivity main = openMain();
        assertEquals(FloatingLayerForStudentActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.vHome).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        UserSession.clearUserSession();
        Backend.login(server, "13800000002", 1);
        MainActivity teacherMain = openMain();
        teacherMain.findViewById(R.id.vMine).performClick();
        assertEquals(FloatingLayerForTeacherActivity.class.getName(),
                shadowOf(teacherMain).getNextStartedActivity().getComponent().getClassName());
        teacherMain.findViewById(R.id.vMine).performClick();
        assertNull(shadowOf(teacherMain).getNextStartedActivity());
    }
}
