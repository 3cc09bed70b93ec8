package com.melnorel.classes.desktop.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.SplashActivity;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.SelectCommonSingleDialog;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterProfileStepsTest {

    private static final String PLACE = "34.2590,108.9470,陕西省,西安市,碑林区,陕西省西安市碑林区南大街1号,029,610103";
    private static final String MOBILE = "13500000001";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
        System.setProperty("amap.place", PLACE);
        Backend.login(server, MOBILE, 1);
        // the program's start: the splash also syncs the course tree that step 2 offers
        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("amap.place");
        Backend.stop(server);
    }

    private State.User teacher() {
        return server.state().user(MOBILE);
    }

    /** Picks the item named so in the single-choice dialog the click opened. */
    private static void choose(View opener, String name) throws Exception {
        opener.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectCommonSingleDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_list);
        // the dialog's window wraps its content: the content must ask for a width, or no row can be tapped
        View content = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertTrue(content.getMeasuredWidth() > 0);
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

    /** Clicks the radio button with that text in a list of the course popup. */
    private static void pick(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rb = (TextView) list.getChildAt(i).findViewById(R.id.ex_rb);
            if (rb.getText().toString().equals(text)) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Basic info, first course from the course tree, ID card; the server keeps each step. */
    @Test
    public void teacherCompletesTheThreeSteps() throws Exception {
        RegisterProfileOneActivity one = Robolectric.buildActivity(RegisterProfileOneActivity.class).setup().get();
        TextView place = (TextView) one.findViewById(R.id.tv_course_location);
        idleUntil(() -> place.getText().toString().contains("南大街"));
        ((EditText) one.findViewById(R.id.et_nick_name)).setText("李老师");
        choose(one.findViewById(R.id.v_identity), "在职教师");
        choose(one.findViewById(R.id.v_edu_age), "5 年");
        choose(one.findViewById(R.id.v_area), "3公里内");
        one.findViewById(R.id.v_course_location).performClick();
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, shadowOf(one).peekNextStartedActivity()).setup().get();
        map.findViewById(R.id.tv_next).performClick();
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // a save the server refuses keeps step 1 and tells why
        ((EditText) one.findViewById(R.id.et_nick_name)).setText("李老师李老师李老师李老师李老师李老师李老师");
        one.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> "昵称不能超过20个字".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(one).getNextStartedActivity());
        ((EditText) one.findViewById(R.id.et_nick_name)).setText("李老师");
        one.findViewById(R.id.btn_next).performClick();
        Intent toTwo = nextScreen(one);
        assertEquals(RegisterProfileTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        synchronized (server.state()) {
            State.User t = teacher();
            assertEquals("李老师", t.nickname);
            assertEquals("1", t.identity);
            assertEquals(Integer.valueOf(5), t.educateage);
            assertEquals(Integer.valueOf(3), t.teachingregioncode);
            assertEquals("西安市", t.city);
            assertEquals(34.259, t.latitude, 1e-6);
        }

        RegisterProfileTwoActivity two = Robolectric.buildActivity(RegisterProfileTwoActivity.class, toTwo).setup().get();
        two.findViewById(R.id.rl_subject).performClick();
        PopupWindow courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick((ListView) courses.getContentView().findViewById(R.id.lv_level01), "初中");
        pick((ListView) courses.getContentView().findViewById(R.id.lv_level02), "数学");
        assertEquals("数学", ((TextView) two.findViewById(R.id.tv_subject)).getText().toString());
        ((EditText) two.findViewById(R.id.et_name)).setText("初中数学提高");
        ((EditText) two.findViewById(R.id.et_teacher)).setText("150");
        two.findViewById(R.id.tv_next_step).performClick();
        Intent toThree = nextScreen(two);
        assertEquals(RegisterProfileThreeActivity.class.getName(), toThree.getComponent().getClassName());
        synchronized (server.state()) {
            State.Course c = server.state().courses.values().iterator().next();
            assertEquals(teacher().id, c.teacherid);
            assertEquals(202, c.coursetreeid);
            assertEquals("初中数学提高", c.coursename);
            assertEquals(1, c.coursetype);
            assertTrue(c.allowteachervisit && !c.allowstudentvisit && !c.allowconsultvisit);
            assertEquals(150.0, c.teachervisit, 1e-6);
        }

        RegisterProfileThreeActivity three = Robolectric.buildActivity(RegisterProfileThreeActivity.class, toThree).setup().get();
        ((EditText) three.findViewById(R.id.et_name)).setText("李明");
        ((EditText) three.findViewById(R.id.et_tel)).setText("610103199001011234");
        three.findViewById(R.id.iv_upload).performClick();
        SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class, shadowOf(three).peekNextStartedActivity()).setup().get();
        popup.findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        shadowOf(three).receiveResult(shadowOf(three).getNextStartedActivity(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        three.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(three).getComponent().getClassName());
        synchronized (server.state()) {
            State.Cert cert = server.state().certs.values().iterator().next();
            assertEquals(teacher().id, cert.userid);
            assertEquals("0", cert.certtype);
            assertEquals("610103199001011234", cert.certnum);
            assertEquals(0, cert.auditstatus);
            assertTrue(server.state().attachments.get(cert.attachmentId).image);
            assertEquals("李明", teacher().realname);
        }
    }

    /** Rules: each step refuses missing input; step 1 and step 3 can be skipped through their dialog. */
    @Test
    public void stepsRefuseMissingInputAndCanBeSkipped() throws Exception {
        RegisterProfileOneActivity one = Robolectric.buildActivity(RegisterProfileOneActivity.class).setup().get();
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("您的昵称还没有填写，请完善您的信息", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.et_nick_name)).setText("王老师");
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("您的身份还没有填写，请完善您的信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        // skipping step 1 keeps what was entered and opens the main screen on the Mine tab
        one.findViewById(R.id.tv_pre).performClick();
        Dialog skip = ShadowDialog.getLatestDialog();
        assertTrue(skip instanceof AFinalDialog);
        skip.findViewById(R.id.sure).performClick();
        Intent main = nextScreen(one);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, Robolectric.buildActivity(MainActivity.class).setup().newIntent(main).get().currentTabIndex);
        idleUntil(() -> { synchronized (server.state()) { return "王老师".equals(teacher().nickname); } });

        RegisterProfileTwoActivity two = Robolectric.buildActivity(RegisterProfileTwoActivity.class).setup().get();
        two.findViewById(R.id.tv_next_step).performClick();
        assertEquals("您的课程未编辑完,请继续编辑您的课程\n至少选择一种上课方式", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.et_student)).setText("120");
        two.findViewById(R.id.tv_next_step).performClick();
        assertEquals("您的课程未编辑完,请继续编辑您的课程\n请选择科目", ShadowToast.getTextOfLatestToast());

        RegisterProfileThreeActivity three = Robolectric.buildActivity(RegisterProfileThreeActivity.class).setup().get();
        three.findViewById(R.id.btn_next).performClick();
        assertEquals("姓名和证件号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) three.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) three.findViewById(R.id.et_tel)).setText("610103199202021234");
        three.findViewById(R.id.btn_next).performClick();
        assertEquals("未上传图片", ShadowToast.getTextOfLatestToast());
        three.findViewById(R.id.tvSkip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state()) {
            assertTrue(server.state().courses.isEmpty());
            assertTrue(server.state().certs.isEmpty());
        }
    }
}
