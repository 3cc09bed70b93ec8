package com.melnorel.classes.mine.fragment.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The teacher's Mine tab: privacy and the own public page. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePrivacyTest {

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

    /** Hiding the real name and the home page is saved on the server; the dialog shows what is saved. */
    @Test
    public void privacySwitchesAreSaved() throws Exception {
        Backend.login(server, "13900000031", 1);
        State.User me = server.state().user("13900000031");
        MainActivity main = Backend.openMine(R.id.tvRightAction);
        main.findViewById(R.id.tvRightAction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Switch realName = (Switch) dialog.findViewById(R.id.switch_show_real_name);
        Switch homePage = (Switch) dialog.findViewById(R.id.switch_disclosure_personal_info);
        Backend.settle(); // the saved settings are shown before they are changed
        assertFalse(realName.isChecked());
        realName.setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> me.ishiderealname);
        assertFalse(me.ishidehomepage);

        main.findViewById(R.id.tvRightAction).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        Switch shownRealName = (Switch) again.findViewById(R.id.switch_show_real_name);
        Switch shownHomePage = (Switch) again.findViewById(R.id.switch_disclosure_personal_info);
        idleUntil(shownRealName::isChecked);
        shownRealName.setChecked(false);
        shownHomePage.setChecked(true);
        again.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> me.ishidehomepage);
        assertFalse(me.ishiderealname);
    }

    /** The header opens the teacher's own public page. */
    @Test
    public void headerOpensOwnPublicPage() throws Exception {
        Backend.login(server, "13900000032", 1);
        MainActivity main = Backend.openMine(R.id.tvRightAction);
        main.findViewById(R.id.ll_my_baseinfo1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.state().user("13900000032").id, page.getLongExtra("id", 0));
        TeacherHomePageActivity shown = Robolectric.buildActivity(TeacherHomePageActivity.class, page).setup().get();
        assertTrue(shown.getWindow().getDecorView().isShown());
    }
}
