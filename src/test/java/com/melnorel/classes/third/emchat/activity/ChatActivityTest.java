package com.melnorel.classes.third.emchat.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImRelay;
import com.easemob.chat.TextMessageBody;
import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in again through the login screen a user who has an account (Backend.login makes a new one). */
    private void logInAgain(String mobile) throws Exception {
        UserSession.logout();
        int sent = server.state().sms.size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(mobile);
        login.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().sms.size() > sent);
        ((EditText) login.findViewById(R.id.etPassword)).setText(server.state().smsCode(mobile));
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> UserSession.getCurrentUser() != null);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screen the login goes on to is not wanted here
        }
    }

    private ActivityController<ChatActivity> openChat(String userId) {
        Intent intent = new Intent().putExtra("userId", userId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static ListView laidOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String row(ListView list, int position) {
        return ((TextView) laidOut(list).getChildAt(position).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The other user's message as the IM server hands it over. */
    private void deliver(String from, String to, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(to);
        message.addBody(new TextMessageBody(text));
        ImRelay.deliver(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * G2: a teacher writes to a parent; the parent's badge and conversation show it, a live message from the
     * unknown teacher is looked up for its name, the parent opens the chat and replies, and the teacher sees the reply.
     */
    @Test
    public void twoUsersChat() throws Exception {
        Backend.login(server, "13800000001", 2);
        String parent = UserSession.getCurrentUser().getId();
        UserSession.logout();
        Backend.login(server, "13900000001", 1);
        String teacher = UserSession.getCurrentUser().getId();
        server.state().user(Long.parseLong(teacher)).nickname = "王老师";

        ActivityController<ChatActivity> teacherChat = openChat(parent);
        send(teacherChat.get(), "您好，我是数学老师");
        ListView list = (ListView) teacherChat.get().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("您好，我是数学老师", row(list, 0));
        assertEquals("", ((EditText) teacherChat.get().findViewById(R.id.et_sendmessage)).getText().toString());
        teacherChat.pause().stop().destroy();

        logInAgain("13800000001");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals("1", badge.getText().toString());
        main.findViewById(R.id.vMessage).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        deliver(teacher, parent, "周六上午有空吗？");
        ListView conversations = (ListView) main.findViewById(R.id.list);
        idleUntil(() -> "2".equals(badge.getText().toString())
                && "王老师".equals(((TextView) laidOut(conversations).getChildAt(0).findViewById(R.id.name)).getText().toString()));
        View conversation = conversations.getChildAt(0);
        assertEquals("周六上午有空吗？", ((TextView) conversation.findViewById(R.id.message)).getText().toString());
        assertEquals("2", ((TextView) conversation.findViewById(R.id.unread_msg_number)).getText().toString());

        conversations.performItemClick(conversation, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(teacher, open.getStringExtra("userId"));
        mainController.pause();
        ActivityController<ChatActivity> parentChat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ListView messages = (ListView) parentChat.get().findViewById(R.id.list);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("您好，我是数学老师", row(messages, 0));
        send(parentChat.get(), "有空，十点可以");
        assertEquals("有空，十点可以", row(messages, 2));
        parentChat.pause().stop().destroy();
        mainController.resume();
        assertFalse(badge.isShown());
        mainController.pause().stop().destroy();

        logInAgain("13900000001");
        ListView teacherView = (ListView) openChat(parent).get().findViewById(R.id.list);
        assertEquals(3, teacherView.getAdapter().getCount());
        assertEquals("有空，十点可以", row(teacherView, 2));
    }
}
