package com.melnorel.classes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewRootImpl;

import bolts.Task;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Starts the backend replacement on a free port and points the app's bootstrap URL at it (a device with an SD card). */
public final class Backend {

    private Backend() {
    }

    private static final List<Activity> SCREENS = new ArrayList<>();

    public static BackendServer start() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MineDatabaseHelper.resetInstance(); // a fresh app: no user's database open yet
        BackendServer server = BackendServer.start(0);
        App.releaseUrl = App.debugUrl = App.productURL = App.testURL = server.bootstrapUrl();
        return server;
    }

    /** Logs in through the login screen with the SMS code the server sent (the user is made first). */
    public static void login(BackendServer server, String mobile, int role) throws Exception {
        server.state().createUser(mobile, role);
        UserSession.setRoleType(role);
        if (ProductUrlStore.isProductUrlExpired()) {
            ProductUrlStore.refreshProductUrl();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(mobile);
        login.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> server.state().smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.etPassword)).setText(server.state().smsCode(mobile));
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> UserSession.getCurrentUser() != null);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screen the login goes on to is not wanted here
        }
    }

    /** Runs the activity's background work until it starts another screen; returns that screen's intent. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Ends the test's screens and lets their background tasks finish, so that none reaches into the next test, then stops the server. */
    public static void stop(BackendServer server) throws InterruptedException {
        for (Activity activity : SCREENS) {
            activity.finish();
        }
        SCREENS.clear();
        settle();
        ThreadPoolExecutor asyncTasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> asyncTasks.getActiveCount() == 0);
        server.stop();
    }

    /** Runs the main looper until no request or other background task of the app is under way. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor background = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        for (int quiet = 0; quiet < 2; quiet++) {   // twice: a task just taken from the queue is for a moment neither queued nor active
            idleUntil(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds (background tasks post their results there). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The list's own adapter, under the wrapper its header and footer views add. */
    public static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A paid 4-hour order (100 per hour) between the parent "李家长" and the teacher "王老师" (each made if missing), and a
     *  lesson request of it. The caller holds the state's lock. */
    public static State.LessonRequest paidRequest(State st, String parent, String teacher) {
        State.User p = st.user(parent) != null ? st.user(parent) : st.createUser(parent, 2);
        State.User t = st.user(teacher) != null ? st.user(teacher) : st.createUser(teacher, 1);
        p.nickname = "李家长";
        t.nickname = "王老师";
        State.Order o = new State.Order();
        o.id = st.nextId(); o.parentid = p.id; o.teacherid = t.id; o.coursename = "初中数学"; o.coursetype = 1;
        o.price = 100; o.classhours = 4; o.totalprice = 400; o.status = 1; o.orderno = "NO" + o.id;
        o.createdtime = o.updatedtime = st.now();
        st.orders.put(o.id, o);
        State.LessonRequest q = new State.LessonRequest();
        q.id = st.nextId(); q.orderid = o.id; q.teacherid = t.id; q.parentid = p.id; q.number = "LR" + q.id;
        q.createdtime = q.updatedtime = st.now();
        st.lessonRequests.put(q.id, q);
        return q;
    }

    /** A 1-hour lesson of the request, its section `section`, from `start`, in `status`. The caller holds the state's lock. */
    public static State.Lesson lesson(State st, State.LessonRequest q, int section, LocalDateTime start, int status) {
        State.Lesson l = new State.Lesson();
        l.id = st.nextId(); l.lessonrequestid = q.id; l.orderid = q.orderid; l.teacherid = q.teacherid; l.parentid = q.parentid;
        l.sectionnum = section; l.duration = 1; l.status = status;
        l.starttime = State.TIME.format(start);
        l.endtime = State.TIME.format(start.plusHours(1));
        l.createdtime = l.updatedtime = st.now();
        st.lessons.put(l.id, l);
        return l;
    }

    /** The first row of the timetable's tab `index` once its list (`listId`) shows one. */
    public static View timetableRow(LessonRequestAcitivty timetable, int index, int listId) throws InterruptedException {
        ViewPager pager = (ViewPager) timetable.findViewById(R.id.vp_orders);
        idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        idleUntil(() -> tab.getView() != null);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(listId)).getRefreshableView();
        return shownRow(list, 0);
    }

    /** Row `i` of the list or grid (after a list's header rows) as the screen lays it out, scrolled as it is: one with no size shows none. */
    public static View shownRow(AbsListView list, int i) throws InterruptedException {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        idleUntil(() -> list.getChildCount() > headers + i - list.getFirstVisiblePosition());
        return list.getChildAt(headers + i - list.getFirstVisiblePosition());
    }

    /** Clicks the view as a finger would: only a view shown with a size can be touched. */
    public static void tap(View view) {
        String why = unreachable(view);
        if (why != null) {
            throw new AssertionError("no finger reaches " + view + ": " + why);
        }
        view.performClick();
    }

    /** The window takes the focus, as the window manager gives it to a dialog shown on top. */
    public static void focus(View window) {
        shadowOf(Looper.getMainLooper()).idle();
        ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the middle of the view where its window shows it: the view on top there takes it. Null, or why no finger reaches it. */
    public static String press(View v) {
        String why = unreachable(v);
        Rect seen = new Rect();
        if (why == null && !v.getGlobalVisibleRect(seen)) {
            why = "not reachable: off the screen";
        }
        if (why == null) {
            touch(v.getRootView(), seen.exactCenterX(), seen.exactCenterY());
        }
        return why;
    }

    /** A finger down and up at that point of the view. */
    public static void touch(View v, float x, float y) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Why a finger can't reach the view (the test or the start command names it), or null when it can. */
    public static String unreachable(View v) {
        if (v == null) {
            return "no such view";
        }
        return !v.isShown() ? "not shown" : v.getWidth() == 0 || v.getHeight() == 0
                ? "not reachable: laid out " + v.getWidth() + "x" + v.getHeight() : null;
    }

    /** From the program's start (splash, then main), the Mine tab once its view `shownId` shows, past the first-visit overlay. */
    public static MainActivity openMine(int shownId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        main.findViewById(R.id.vMine).performClick();
        idleUntil(() -> main.findViewById(shownId) != null && main.findViewById(shownId).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-visit overlay
        }
        return main;
    }
}
