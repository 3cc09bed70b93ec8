package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.util.PreferenceUtils;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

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

    /** Mine → Settings → log out: the server ends the session, prefs are cleared, the main screen shows a visitor. */
    @Test
    public void logoutEndsTheSessionAndShowsMainLoggedOut() throws Exception {
        Backend.login(server, "13300000001", 2);
        State.User user = server.state().user("13300000001");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_settings) != null && main.findViewById(R.id.ll_settings).isShown());
        main.findViewById(R.id.ll_settings).performClick();
        Intent open;
        do { // the first visit also showed the guide overlay
            open = shadowOf(main).getNextStartedActivity();
        } while (!SettingsActivity.class.getName().equals(open.getComponent().getClassName()));
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        Backend.settle(); // no request of the screens is still under way
        settings.findViewById(R.id.btn_update_logout).performClick();
        idleUntil(() -> UserSession.getCurrentUser() == null);
        Intent back;
        do { // a guide overlay the main screen opened may still be queued before it
            back = nextScreen(settings);
        } while (!MainActivity.class.getName().equals(back.getComponent().getClassName()));
        assertNull(UserSession.getCurrentUser());
        assertEquals("", PreferenceUtils.getString2(App.getInstance(), "passport_userId"));
        assertFalse(EMChatManager.getInstance().isConnected());
        synchronized (server.state()) {
            assertFalse(server.state().tokens.containsValue(user.id));
        }

        // the running main screen gets the intent (singleTask) and shows the visitor's Mine tab
        MainActivity loggedOut = mainController.newIntent(back).get();
        loggedOut.findViewById(R.id.vMine).performClick();
        idleUntil(() -> loggedOut.findViewById(R.id.btn_login) != null && loggedOut.findViewById(R.id.btn_login).isShown());
        assertTrue(loggedOut.findViewById(R.id.btn_join).isShown());
    }
}
