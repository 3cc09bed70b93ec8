package com.melnorel.classes.third.emchat.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImRelay;
import com.easemob.chat.TextMessageBody;
import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    /** Logs out as the settings screen does: the user's database closes, the IM session ends. */
    private static void logOut() {
        MineDatabaseHelper.resetInstance();
        UserSession.logout();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** Logs in again through the login screen a user who has an account (Backend.login makes a new one). */
    private void logInAgain(String mobile) throws Exception {
        logOut();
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
     * A teacher writes twice to a logged-out parent; the parent logs in from the main screen and gets the messages
     * with the unknown teacher looked up for its name; the badge and conversation show it and a live one, the
     * parent opens the chat and replies, and the teacher sees the reply.
     */
    @Test
    public void twoUsersChat() throws Exception {
        Backend.login(server, "13800000001", 2);
        String parent = UserSession.getCurrentUser().getId();
        logOut();
        Backend.login(server, "13900000001", 1);
        String teacher = UserSession.getCurrentUser().getId();
        server.state().user(Long.parseLong(teacher)).nickname = "王老师";

        ActivityController<ChatActivity> teacherChat = openChat(parent);
        send(teacherChat.get(), "您好，我是数学老师");
        send(teacherChat.get(), "周末可以上课");
        ListView list = (ListView) teacherChat.get().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您好，我是数学老师", row(list, 0));
        assertEquals("", ((EditText) teacherChat.get().findViewById(R.id.et_sendmessage)).getText().toString());
        teacherChat.pause().stop().destroy();

        logOut();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        logInAgain("13800000001");
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        main.findViewById(R.id.vMessage).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView conversations = (ListView) main.findViewById(R.id.list);
        idleUntil(() -> "2".equals(badge.getText().toString())
                && "王老师".equals(((TextView) laidOut(conversations).getChildAt(0).findViewById(R.id.name)).getText().toString()));

        deliver(teacher, parent, "周六上午有空吗？");
        idleUntil(() -> "3".equals(badge.getText().toString()));
        View conversation = conversations.getChildAt(0);
        assertEquals("周六上午有空吗？", ((TextView) conversation.findViewById(R.id.message)).getText().toString());
        assertEquals("3", ((TextView) conversation.findViewById(R.id.unread_msg_number)).getText().toString());

        conversations.performItemClick(conversation, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(teacher, open.getStringExtra("userId"));
        mainController.pause();
        ActivityController<ChatActivity> parentChat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ListView messages = (ListView) parentChat.get().findViewById(R.id.list);
        assertEquals(3, messages.getAdapter().getCount());
        assertEquals("您好，我是数学老师", row(messages, 0));
        send(parentChat.get(), "有空，十点可以");
        assertEquals("有空，十点可以", row(messages, 3));
        parentChat.pause().stop().destroy();
        mainController.resume();
        assertFalse(badge.isShown());
        mainController.pause().stop().destroy();

        logInAgain("13900000001");
        ListView teacherView = (ListView) openChat(parent).get().findViewById(R.id.list);
        assertEquals(4, teacherView.getAdapter().getCount());
        assertEquals("有空，十点可以", row(teacherView, 3));
    }

    /** An empty message is not sent; nor is one typed after the IM session has ended, which says so. */
    @Test
    public void emptyOrLoggedOutMessagesAreNotSent() throws Exception {
        Backend.login(server, "13900000001", 1);
        String other = String.valueOf(server.state().createUser("13800000009", 2).id);
        ChatActivity chat = openChat(other).get();
        ListView list = (ListView) chat.findViewById(R.id.list);
        send(chat, "   ");
        assertEquals(0, list.getAdapter().getCount());

        EMChatManager.getInstance().logout();
        send(chat, "还在吗？");
        assertEquals("发送失败，请重新登录后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        EMChatManager.getInstance().login(other, server.state().user(Long.parseLong(other)).impd, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** A message in the open chat shows there and is read at once: no badge, no notification; one from someone else raises both. */
    @Test
    public void openChatReadsItsMessagesOthersRaiseTheBadge() throws Exception {
        String first = String.valueOf(server.state().createUser("13900000001", 1).id);
        String second = String.valueOf(server.state().createUser("13900000002", 1).id);
        Backend.login(server, "13800000001", 2);
        String parent = UserSession.getCurrentUser().getId();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = (TextView) mainController.get().findViewById(R.id.unread_msg_number);
        mainController.pause();
        ChatActivity chat = openChat(first).get();
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver(first, parent, "明天见");
        assertEquals("明天见", row((ListView) chat.findViewById(R.id.list), 0));
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        assertFalse(badge.isShown());
        assertEquals(0, shadowOf(notifications).size());

        deliver(second, parent, "请问还招学生吗");
        idleUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
    }
}
