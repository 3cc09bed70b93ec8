package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.UserSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemNotificationActivityTest {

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

    /** The session token of the user now logged in (to act for that user later, from another device). */
    private String tokenOfCurrentUser() {
        long id = Long.parseLong(UserSession.getCurrentUser().getId());
        synchronized (server.state()) {
            for (Map.Entry<String, Long> e : server.state().tokens.entrySet()) {
                if (e.getValue() == id) {
                    return e.getKey();
                }
            }
        }
        throw new AssertionError("no token");
    }

    /** A call of the API as another user's device makes it; returns data. */
    private String call(String token, String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Cookie", "token=" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(answer.toString(), 1, answer.getInt("code"));
            return answer.getString("data");
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A teacher's solution to the parent's demand reaches the parent as a system message: the home badge,
     * the notification entry of the Messages tab, the notification list, and from there the demand.
     */
    @Test
    public void solutionNoticeOpensTheDemand() throws Exception {
        Backend.login(server, "13900000001", 1);
        String teacher = tokenOfCurrentUser();
        logOut();
        Backend.login(server, "13800000001", 2);
        String parent = tokenOfCurrentUser();
        long subject = server.state().courseTree.get(server.state().courseTree.size() - 1).id;
        String demand = call(parent, "mapi/tutoringDemand/add", "coursetreeid", String.valueOf(subject), "coursename", "初中数学",
                "pricemin", "100", "pricemax", "200", "description", "初二数学提高");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.vMessage).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run overlay is not wanted here
        }
        call(teacher, "mapi/teachingsolution/add", "tutoringdemandid", demand, "content", "每周两次，重点提高几何",
                "price", "150", "lessonhour", "20");

        ListView conversations = (ListView) main.findViewById(R.id.list);
        idleUntil(() -> conversations.getAdapter().getCount() == 1 && main.findViewById(R.id.badge_home).getVisibility() == View.VISIBLE);
        conversations.measure(0, 0);
        conversations.layout(0, 0, 480, 800);
        View entry = conversations.getChildAt(0);
        assertEquals("系统通知", text(entry, R.id.name));
        assertTrue(text(entry, R.id.message).contains("初中数学"));
        assertEquals("1", text(entry, R.id.unread_msg_number));

        conversations.performItemClick(entry, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemNotificationActivity.class.getName(), open.getComponent().getClassName());
        SystemNotificationActivity notices = Robolectric.buildActivity(SystemNotificationActivity.class, open).setup().get();
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        ListView list = (ListView) notices.findViewById(R.id.mlv_messages);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        View notice = list.getChildAt(0);
        assertEquals("需求", text(notice, R.id.tv_system_notification_type));
        assertTrue(text(notice, R.id.tv_system_notification_content).contains("初中数学"));

        notice.performClick();
        Intent detail = nextScreen(notices);
        assertEquals(DemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(demand, detail.getStringExtra("id"));
    }
}
