package com.melnorel.classes.desktop.activity.student;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.entity.GradeResult;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.SelectClassDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterProfileActivityTest {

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

    /** Runs a screen this one started for a result and hands the result back. */
    private static void answer(Activity from, Activity started) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    private String photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** After login with an incomplete profile, the parent sets avatar, nickname, gender, grade and place; the server keeps them. */
    @Test
    public void parentCompletesTheProfile() throws Exception {
        Backend.login(server, "13600000001", 2);
        RegisterProfileActivity profile = Robolectric.buildActivity(RegisterProfileActivity.class).setup().get();
        TextView location = (TextView) profile.findViewById(R.id.tv_selection_location);
        idleUntil(() -> location.getText().toString().contains("南大街"));

        // avatar: the picture popup, from the album
        profile.findViewById(R.id.iv_head_photo).performClick();
        Intent pick = shadowOf(profile).peekNextStartedActivity();
        assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
        SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class, pick).setup().get();
        popup.findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo()))));
        answer(profile, popup);

        ((EditText) profile.findViewById(R.id.et_nick_name)).setText("小明妈妈");
        profile.findViewById(R.id.rb_woman).performClick();

        profile.findViewById(R.id.v_grade_selection).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectClassDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog grades = ShadowDialog.getLatestDialog();
        ListView list = (ListView) grades.findViewById(R.id.lv_select_class);
        shadowOf(list).populateItems();
        int second = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if ("二年级".equals(((GradeResult.Grade) list.getItemAtPosition(i)).getName())) {
                second = i;
            }
        }
        list.getChildAt(second).findViewById(R.id.rl_item).performClick();
        assertEquals("二年级", ((TextView) profile.findViewById(R.id.tv_grade_selection)).getText().toString());

        // place: the map screen reports the device's place and its address
        profile.findViewById(R.id.v_selection_location).performClick();
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, shadowOf(profile).peekNextStartedActivity()).setup().get();
        map.findViewById(R.id.tv_next).performClick();
        assertEquals("西安市", shadowOf(map).getResultIntent().getStringExtra("city"));
        answer(profile, map);

        profile.findViewById(R.id.tv_next_button).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
        State.User user = server.state().user("13600000001");
        idleUntil(() -> { synchronized (server.state()) { return "小明妈妈".equals(user.nickname) && user.avatarId != null; } });
        synchronized (server.state()) {
            assertEquals(Integer.valueOf(0), user.gender);
            assertEquals(Long.valueOf(12), user.gradeid);
            assertEquals("西安市", user.city);
            assertEquals("陕西省", user.province);
            assertEquals("碑林区", user.county);
            assertEquals(34.259, user.latitude, 1e-6);
            assertEquals(108.947, user.longitude, 1e-6);
            assertTrue(user.location.contains("南大街"));
            assertTrue(user.isupdateinfo);
            assertNotNull(server.state().attachments.get(user.avatarId));
        }
    }
}
