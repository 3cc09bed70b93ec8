package com.melnorel.classes.third.emchat.fragment;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImRelay;
import com.easemob.chat.TextMessageBody;
import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationsFragmentTest {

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

    /** The other user's message as the IM server hands it over. */
    private void deliver(String from, String to, String text) throws InterruptedException {
        Thread.sleep(5);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(to);
        message.addBody(new TextMessageBody(text));
        ImRelay.deliver(message);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Messages that came before the main screen opened: each conversation with its last message and unread count, latest first; the total on the tab badge. */
    @Test
    public void conversationsListLastMessageAndUnreadCounts() throws Exception {
        String math = String.valueOf(server.state().createUser("13900000001", 1).id);
        String english = String.valueOf(server.state().createUser("13900000002", 1).id);
        Backend.login(server, "13800000001", 2);
        String parent = UserSession.getCurrentUser().getId();
        deliver(math, parent, "您好");
        deliver(english, parent, "什么时候上课？");
        deliver(math, parent, "周六上午可以吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());

        main.findViewById(R.id.vMessage).performClick();
        idleUntil(() -> main.findViewById(R.id.list) != null && main.findViewById(R.id.list).isShown());
        ListView list = (ListView) main.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View latest = list.getChildAt(0);
        assertEquals(math, text(latest, R.id.name));
        assertEquals("周六上午可以吗", text(latest, R.id.message));
        assertEquals("2", text(latest, R.id.unread_msg_number));
        View older = list.getChildAt(1);
        assertEquals(english, text(older, R.id.name));
        assertEquals("什么时候上课？", text(older, R.id.message));
        assertEquals("1", text(older, R.id.unread_msg_number));
        assertFalse(text(older, R.id.time).isEmpty());
    }
}
