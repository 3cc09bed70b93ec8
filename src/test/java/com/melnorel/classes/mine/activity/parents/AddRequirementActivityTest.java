package com.melnorel.classes.mine.activity.parents;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.finddreams.adbanner.BaseWebActivity;
import cn.melnorel.library.album.imageloader.SelectPhotosActivity;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.tools.LaunchApp.MediaPictures;
import com.melnorel.classes.mine.activity.teacher.AddRequirementResultActivity;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRequirementActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        server.state().sensitiveWords.add("代考");
        UserSession.setRoleType(2);
    }

    /** The splash syncs the course tree and the word list, as at the program's start. */
    private static void start() throws Exception {
        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private static void pickCourse(AddRequirementActivity add, String... path) {
        add.findViewById(R.id.rl_subject).performClick();
        int[] lists = {R.id.lv_level01, R.id.lv_level02};
        for (int level = 0; level < path.length; level++) {
            ListView lv = (ListView) add.select.getContentView().findViewById(lists[level]);
            RadioButton hit = null;
            for (int i = 0; i < lv.getAdapter().getCount() && hit == null; i++) {
                RadioButton rb = (RadioButton) lv.getAdapter().getView(i, null, lv).findViewById(R.id.ex_rb);
                if (path[level].equals(rb.getText().toString())) hit = rb;
            }
            hit.performClick();
        }
    }

    /** A parent fills the demand form; a listed word is refused, a clean one is published for the 3 days a finger picks in the confirm dialog, the result opens and shows the demand. */
    @Test
    public void publishDemandRefusingSensitiveWords() throws Exception {
        Backend.login(server, "13800000011", 2);
        start();
        AddRequirementActivity add = Robolectric.buildActivity(AddRequirementActivity.class).setup().get();
        pickCourse(add, "初中", "数学");
        assertEquals("数学", ((android.widget.TextView) add.findViewById(R.id.tv_courseTree)).getText().toString());
        ((EditText) add.findViewById(R.id.et_teacher_min)).setText("100");
        ((EditText) add.findViewById(R.id.et_teacher_max)).setText("200");
        add.findViewById(R.id.tv_select_teacher_man).performClick();
        ((EditText) add.findViewById(R.id.et_msg)).setText("想找人代考期末");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("您的需求描述中包含敏感词汇，请修改后提交。", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AFinalDialog);

        ((EditText) add.findViewById(R.id.et_msg)).setText("初二数学，希望提高成绩");
        add.findViewById(R.id.tv_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Backend.focus(confirm.getWindow().getDecorView());
        assertNull(Backend.press(confirm.findViewById(R.id.tv_date_3)));
        assertEquals("需求单将在3天后自动过期,确定发布该需求?", ((android.widget.TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        Intent result = nextScreen(add);
        assertEquals(AddRequirementResultActivity.class.getName(), result.getComponent().getClassName());

        assertEquals(1, server.state().demands.size());
        State.Demand d = server.state().demands.values().iterator().next();
        assertEquals(String.valueOf(d.id), result.getStringExtra("course_id"));
        assertEquals(202, d.coursetreeid);
        assertEquals(100.0, d.pricemin, 0);
        assertEquals(200.0, d.pricemax, 0);
        assertEquals(1, d.gender);
        assertEquals("初二数学，希望提高成绩", d.description);
        assertEquals("-1", d.teachingtype);
        assertEquals(server.state().user("13800000011").id, d.parentuserid);
        assertEquals(3, d.indate);
        AddRequirementResultActivity shown = Robolectric.buildActivity(AddRequirementResultActivity.class, result).setup().get();
        assertEquals("数学", ((android.widget.TextView) shown.findViewById(R.id.tv_course_name)).getText().toString());
        android.widget.TextView check = (android.widget.TextView) shown.findViewById(R.id.tv_check_need);
        assertEquals("查看需求", check.getText().toString());
        check.performClick();
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, nextScreen(shown)).setup().get();
        assertEquals("初二数学，希望提高成绩", ((android.widget.TextView) detail.findViewById(R.id.activity_counselling_needs_info_have_data_specific_requirements)).getText().toString());
    }

    /** A picture ticked in the app's album (the device's media store) goes up with the demand. */
    @Test
    public void publishDemandWithAlbumPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaPictures.PICTURES.add(picture);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaPictures());
        Backend.login(server, "13800000012", 2);
        start();
        AddRequirementActivity add = Robolectric.buildActivity(AddRequirementActivity.class).setup().get();
        pickCourse(add, "初中", "数学");
        ((EditText) add.findViewById(R.id.et_teacher_min)).setText("100");
        ((EditText) add.findViewById(R.id.et_teacher_max)).setText("200");
        Backend.tap(Backend.shownRow((GridView) add.findViewById(R.id.ah_msg), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_tv_uploadpic).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        SelectPhotosActivity album = Robolectric.buildActivity(SelectPhotosActivity.class, pick).setup().get();
        Backend.tap(Backend.shownRow((GridView) album.findViewById(R.id.id_gridView), 0));
        album.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        add.findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        nextScreen(add);
        MediaPictures.PICTURES.clear();
        State.Demand d = server.state().demands.values().iterator().next();
        assertEquals(1, d.attachids.split(",").length);
        assertEquals(10, d.indate);
        assertTrue(server.state().attachments.containsKey(Long.parseLong(d.attachids)));
    }

    /** Rules: the price range and the course are required; the reference price opens on the discovered server. */
    @Test
    public void formRulesAndReferencePrice() throws Exception {
        start();
        AddRequirementActivity add = Robolectric.buildActivity(AddRequirementActivity.class).setup().get();
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入费用区间", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_teacher_min)).setText("200");
        ((EditText) add.findViewById(R.id.et_teacher_max)).setText("100");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("费用区间最大值必须大于最小值", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_teacher_min)).setText(".");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入费用区间", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_teacher_min)).setText("200");
        ((EditText) add.findViewById(R.id.et_teacher_max)).setText("300");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择学科分类", ShadowToast.getTextOfLatestToast());
        pickCourse(add, "初中", "数学");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("至少要添加附件或者给老师留言", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().demands.isEmpty());

        add.findViewById(R.id.tv_price_range).performClick();
        Intent web = shadowOf(add).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(ProductUrlStore.getProductUrl() + "/mapi/referenceprice/indexprice?citycode="));
        assertFalse(web.getStringExtra("url").contains("tutorapp.example"));
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, web).setup().get();
        assertTrue(page.findViewById(android.R.id.content).isShown());
    }
}
