package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RandomNameActivityTest {

    private static final String MOBILE = "13800000041";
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

    /** From Settings the teacher draws new anonymous names from the server and keeps one. */
    @Test
    public void teacherPicksRandomNameFromSettings() throws Exception {
        Backend.login(server, MOBILE, 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.ll_my_randomName).isShown());
        settings.findViewById(R.id.ll_my_randomName).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        RandomNameActivity random = Robolectric.buildActivity(RandomNameActivity.class, open.intent).setup().get();
        TextView name = (TextView) random.findViewById(R.id.tv_main_bottom_text);
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();   // the screen's one progress wheel
        idleUntil(() -> "未设置".equals(name.getText().toString()) && !wheel.isShowing());

        random.findViewById(R.id.tv_my_random_info).performClick();
        idleUntil(() -> !wheel.isShowing());
        assertNotEquals("未设置", name.getText().toString());
        random.findViewById(R.id.tv_my_random_info).performClick();   // another draw (it may repeat the name)
        idleUntil(() -> !wheel.isShowing());
        String chosen = name.getText().toString();

        random.findViewById(R.id.tv_next).performClick();
        idleUntil(random::isFinishing);
        synchronized (server.state()) {
            assertEquals(chosen, server.state().user(MOBILE).randomname);
        }
        Intent result = shadowOf(random).getResultIntent();
        assertEquals(102, shadowOf(random).getResultCode());
        shadowOf(settings).receiveResult(open.intent, 102, result);
        assertEquals(chosen, ((TextView) settings.findViewById(R.id.tv_main_bottom_text)).getText().toString());
    }
}
