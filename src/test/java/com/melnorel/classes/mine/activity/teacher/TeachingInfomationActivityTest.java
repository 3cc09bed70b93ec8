package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.SelectCommonSingleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teaching information from the teacher's Mine tab: available times, teaching range and place. */
@RunWith(RobolectricTestRunner.class)
public class TeachingInfomationActivityTest {

    private static final String PLACE = "34.2590,108.9470,陕西省,西安市,碑林区,陕西省西安市碑林区南大街1号,029,610103";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        System.setProperty("amap.place", PLACE);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("amap.place");
        Backend.stop(server);
    }

    /** From the start: Mine tab → teaching information, its states loaded. */
    private TeachingInfomationActivity openTeachingInfo() throws Exception {
        MainActivity main = Backend.openMine(R.id.ll_my_teachingInfo);
        main.findViewById(R.id.ll_my_teachingInfo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TeachingInfomationActivity.class.getName(), open.getComponent().getClassName());
        TeachingInfomationActivity info = Robolectric.buildActivity(TeachingInfomationActivity.class, open).setup().get();
        idleUntil(() -> ((TextView) info.findViewById(R.id.tv_state_teachingTime)).getText().length() > 0);
        return info;
    }

    private static void chooseRange(TeachingInfomationActivity info, String name) throws Exception {
        info.findViewById(R.id.ll_teaching_range).performClick();
        // the Mine tab behind may show its reminder meanwhile: look for the range list among the dialogs shown
        Dialog[] ranges = new Dialog[1];
        idleUntil(() -> (ranges[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelectCommonSingleDialog && d.isShowing()
                && !((SelectCommonSingleDialog) d).lsData.isEmpty()).reduce((a, b) -> b).orElse(null)) != null);
        ListView list = (ListView) ranges[0].findViewById(R.id.spinner_list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.spinner_item)).getText().toString().trim().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void timesRangeAndPlaceAreSaved() throws Exception {
        Backend.login(server, "13900000061", 1);
        State.User me = server.state().user("13900000061");
        TeachingInfomationActivity info = openTeachingInfo();
        assertEquals("未设置", ((TextView) info.findViewById(R.id.tv_state_teachingTime)).getText().toString());
        assertEquals("未设置", ((TextView) info.findViewById(R.id.tv_state_teachingCourse)).getText().toString());

        info.findViewById(R.id.ll_my_teachingTime).performClick();
        Intent toTimes = shadowOf(info).getNextStartedActivity();
        assertEquals("0", toTimes.getStringExtra("sessionStatus"));
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, toTimes).setup().get();
        idleUntil(() -> !session.findViewById(R.id.tv_loading).isShown());
        Backend.tap(session.findViewById(R.id.session_weekend));
        session.findViewById(R.id.tv_next).performClick();
        idleUntil(session::isFinishing);
        assertEquals("授课时段设置成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1}, me.teachingTimes);

        chooseRange(info, "3公里内");
        info.findViewById(R.id.ll_teaching_location).performClick();
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, shadowOf(info).peekNextStartedActivity()).setup().get();
        map.findViewById(R.id.tv_next).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("陕西省西安市碑林区南大街1号", ((TextView) info.findViewById(R.id.tv_teaching_location)).getText().toString());
        info.findViewById(R.id.tv_next_bottom).performClick();
        Intent back = nextScreen(info);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(126, back.getIntExtra("FragmentListener", 0));
        synchronized (server.state()) {
            assertEquals(Integer.valueOf(3), me.teachingregioncode);
            assertEquals("陕西省西安市碑林区南大街1号", me.location);
            assertEquals("西安市", me.city);
            assertEquals(34.259, me.latitude, 1e-6);
        }

        TeachingInfomationActivity again = openTeachingInfo();
        TextView range = (TextView) again.findViewById(R.id.tv_teaching_range);
        idleUntil(() -> range.getText().length() > 0);
        assertEquals("3公里内", range.getText().toString());
        assertEquals("已设置", ((TextView) again.findViewById(R.id.tv_state_teachingTime)).getText().toString());
    }

    /** The times screen shows the stored times with their preset; slots tapped on (Tuesday morning: slot 3) and off are saved as they are. */
    @Test
    public void storedTimesShowTheirPresetAndASlotIsChangedAlone() throws Exception {
        Backend.login(server, "13900000062", 1);
        State.User me = server.state().user("13900000062");
        me.teachingTimes = new int[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, new Intent().putExtra("sessionStatus", "0")).setup().get();
        idleUntil(() -> !session.findViewById(R.id.tv_loading).isShown());
        assertEquals(1, session.findViewById(R.id.session_only_night).getTag());
        assertEquals(0, session.findViewById(R.id.session_weekend).getTag());

        session.findViewById(R.id.tuesday_morning_time).performClick();
        session.findViewById(R.id.sunday_night_time).performClick();
        assertEquals(0, session.findViewById(R.id.session_only_night).getTag());
        session.findViewById(R.id.tv_next).performClick();
        idleUntil(session::isFinishing);
        assertArrayEquals(new int[] {0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0}, me.teachingTimes);
    }

    /** Going back with a changed range asks to save; cancelling leaves without saving, confirming saves. */
    @Test
    public void backWithAChangedRangeAsksToSave() throws Exception {
        Backend.login(server, "13900000063", 1);
        State.User me = server.state().user("13900000063");
        me.teachingregioncode = 1;
        me.latitude = 34.25;
        me.longitude = 108.94;
        me.location = "南大街";
        TeachingInfomationActivity info = openTeachingInfo();
        TextView range = (TextView) info.findViewById(R.id.tv_teaching_range);
        idleUntil(() -> range.getText().length() > 0);
        assertEquals("1公里内", range.getText().toString());
        assertEquals("南大街", ((TextView) info.findViewById(R.id.tv_teaching_location)).getText().toString());

        info.MyBackKey();
        assertTrue(info.isFinishing());

        TeachingInfomationActivity changed = openTeachingInfo();
        TextView range2 = (TextView) changed.findViewById(R.id.tv_teaching_range);
        idleUntil(() -> range2.getText().length() > 0);
        chooseRange(changed, "5公里内");
        changed.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AFinalDialog);
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(changed.isFinishing());
        assertEquals(Integer.valueOf(1), me.teachingregioncode);

        TeachingInfomationActivity saved = openTeachingInfo();
        TextView range3 = (TextView) saved.findViewById(R.id.tv_teaching_range);
        idleUntil(() -> range3.getText().length() > 0);
        chooseRange(saved, "5公里内");
        saved.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(saved).getComponent().getClassName());
        assertEquals(Integer.valueOf(5), me.teachingregioncode);
        assertEquals("南大街", me.location);
        assertNull(shadowOf(saved).getNextStartedActivity());
    }
}
