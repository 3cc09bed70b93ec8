package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private static final String MOBILE = "13800000071";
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

    /** The types read as names; empty content is refused on the screen; a typed feedback with its type reaches the server. */
    @Test
    public void feedbackIsCheckedAndSent() throws Exception {
        Backend.login(server, MOBILE, 2);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Spinner types = (Spinner) feedback.findViewById(R.id.spinner);
        idleUntil(() -> types.getAdapter() != null);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("程序错误", ((TextView) types.getAdapter().getView(types.getSelectedItemPosition(), null, types)).getText().toString());

        feedback.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertTrue(server.state().feedbacks.isEmpty());
        }

        feedback.findViewById(R.id.tv_2).performClick();
        ((EditText) feedback.findViewById(R.id.et_info)).setText("约课页面偶尔打不开");
        feedback.findViewById(R.id.tv_next).performClick();
        idleUntil(feedback::isFinishing);
        synchronized (server.state()) {
            State.Feedback f = server.state().feedbacks.get(0);
            assertEquals("约课页面偶尔打不开", f.content);
            assertEquals("3", f.type);
            assertEquals(server.state().user(MOBILE).id, f.userid.longValue());
            assertTrue(f.appversion.startsWith("v1.1.0"));
        }
    }
}
