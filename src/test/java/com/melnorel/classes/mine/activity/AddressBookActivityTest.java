package com.melnorel.classes.mine.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImRelay;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    private static final String PARENT = "13800000111";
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

    private State.User teacher(String mobile, String name) {
        synchronized (server.state()) {
            State.User t = server.state().createUser(mobile, 1);
            t.nickname = name;
            return t;
        }
    }

    /** A paid order between the two: the server counts them as related. */
    private void order(State.User parent, State.User teacher) {
        order(parent, teacher, 1);
    }

    private void order(State.User parent, State.User teacher, int status) {
        State st = server.state();
        synchronized (st) {
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.parentid = parent.id;
            o.teacherid = teacher.id;
            o.status = status;
            o.coursename = "初二数学";
            o.createdtime = o.updatedtime = st.now();
            st.orders.put(o.id, o);
        }
    }

    private static Fragment page(AddressBookActivity screen, int i) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    private static ListView list(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_address)).getRefreshableView();
    }

    private static List<String> names(Fragment f) {
        ListView list = list(f);
        ListAdapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        if (a == null) {
            return names;
        }
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) a.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The parent's teachers (by order) and followed teachers are synced into the address book and listed; a row opens the chat. */
    @Test
    public void addressBookListsTeachersAndOpensChat() throws Exception {
        Backend.login(server, PARENT, 2);
        State.User parent = server.state().user(PARENT);
        State.User wang = teacher("13800000112", "王老师");
        State.User li = teacher("13800000113", "李老师");
        order(parent, wang);
        synchronized (server.state()) {
            server.state().follows.computeIfAbsent(parent.id, k -> new java.util.LinkedHashMap<>()).put(li.id, server.state().now());
        }

        AddressBookActivity screen = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        assertEquals("我的老师", ((TextView) screen.findViewById(R.id.tab_02)).getText().toString());
        Fragment recent = page(screen, 0);
        idleUntil(() -> "还没有最近联系人".equals(((TextView) recent.getView().findViewById(R.id.tv_empty_title)).getText().toString()));

        screen.findViewById(R.id.tab_02).performClick();
        Fragment related = page(screen, 1);
        idleUntil(() -> names(related).size() == 1);
        assertEquals(List.of("王老师"), names(related));
        Backend.shownRow(list(related), 0);

        screen.findViewById(R.id.tab_03).performClick();
        Fragment attention = page(screen, 2);
        idleUntil(() -> names(attention).size() == 1);
        assertEquals(List.of("李老师"), names(attention));
        List<AddressBook> stored = MineDatabaseHelper.getInstance().getAllAddressBooks();
        assertEquals(2, stored.size());
        assertEquals(String.valueOf(wang.id), MineDatabaseHelper.getInstance().getRelatedAddressBooks().get(0).getUserId());

        Backend.tap(Backend.shownRow(list(attention), 0));
        Intent chat = nextScreen(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity open = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals(String.valueOf(li.id), open.getToChatUserId());
    }
    private State.User parent(String mobile, String name) {
        synchronized (server.state()) {
            State.User p = server.state().createUser(mobile, 2);
            p.nickname = name;
            return p;
        }
    }

    /** Teacher: the second tab is the students, by paid orders only; a later sync adds only what changed, the earlier rows stay. */
    @Test
    public void teacherStudentsSyncByPaidOrders() throws Exception {
        Backend.login(server, "13800000121", 1);
        State.User me = server.state().user("13800000121");
        order(parent("13800000122", "小明妈妈"), me, 1);
        order(parent("13800000123", "未付款家长"), me, 0);
        order(parent("13800000124", "已取消家长"), me, 5);

        AddressBookActivity screen = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        assertEquals("我的学生", ((TextView) screen.findViewById(R.id.tab_02)).getText().toString());
        screen.findViewById(R.id.tab_02).performClick();
        Fragment related = page(screen, 1);
        idleUntil(() -> names(related).size() == 1);
        assertEquals(List.of("小明妈妈"), names(related));

        server.state().advanceClock(java.time.Duration.ofMinutes(5));
        order(parent("13800000125", "Anna"), me, 2);
        screen.findViewById(R.id.tab_01).performClick();
        screen.findViewById(R.id.tab_02).performClick();
        idleUntil(() -> names(related).size() == 2);
        assertEquals(List.of("Anna", "小明妈妈"), names(related));
        assertEquals(2, MineDatabaseHelper.getInstance().getAllAddressBooks().size());
    }
    /** A message from someone not in the address book is looked up on the server and kept as a recent contact; the first tab lists it. */
    @Test
    public void messageFromStrangerBecomesRecentContact() throws Exception {
        State.User wang = teacher("13800000132", "王老师");
        Backend.login(server, "13800000131", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(String.valueOf(wang.id));
        message.setReceipt(UserSession.getCurrentUser().getId());
        message.addBody(new TextMessageBody("您好，我是数学老师"));
        ImRelay.deliver(message);
        idleUntil(() -> MineDatabaseHelper.getInstance().getRecentAddressBook(String.valueOf(wang.id)) != null);

        AddressBookActivity screen = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        Fragment recent = page(screen, 0);
        idleUntil(() -> names(recent).size() == 1);
        assertEquals(List.of("王老师"), names(recent));
    }
}
