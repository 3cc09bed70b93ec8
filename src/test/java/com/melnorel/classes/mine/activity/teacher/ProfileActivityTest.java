package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.mine.activity.RandomNameActivity;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Edit profile, and from it work experience and personal labels. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** From the start: Mine tab → base info. */
    private ProfileActivity openProfile() throws Exception {
        main = Backend.openMine(R.id.ll_my_baseinfo);
        main.findViewById(R.id.ll_my_baseinfo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        EditText nickname = (EditText) profile.findViewById(R.id.et_nickname);
        idleUntil(() -> nickname.getText().length() > 0);
        return profile;
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        Backend.login(server, "13900000041", 1);
        State.User me = server.state().user("13900000041");
        me.nickname = "老师0041";
        ProfileActivity profile = openProfile();
        assertEquals("老师0041", ((EditText) profile.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) profile.findViewById(R.id.et_nickname)).setText("李老师");
        ((EditText) profile.findViewById(R.id.et_company)).setText("实验中学");
        assertEquals("男", ((TextView) profile.findViewById(R.id.rb_man)).getText().toString());
        Backend.tap(profile.findViewById(R.id.rb_man));
        profile.findViewById(R.id.btn_next).performClick();
        Intent back = nextScreen(profile);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(126, back.getIntExtra("FragmentListener", 0));
        assertEquals("李老师", me.nickname);
        assertEquals("实验中学", me.company);
        assertEquals(Integer.valueOf(1), me.gender);
    }

    /** The 昵称 row opens 匿名名称 (RandomNameActivity); the name drawn and saved there shows on the profile. */
    @Test
    public void randomNameIsChosenFromProfile() throws Exception {
        Backend.login(server, "13900000044", 1);
        server.state().user("13900000044").nickname = "老师0044";
        ProfileActivity profile = openProfile();
        assertEquals("昵称", ((TextView) ((android.view.ViewGroup) profile.findViewById(R.id.ll_my_randomName)).getChildAt(0)).getText().toString());
        Backend.tap(profile.findViewById(R.id.ll_my_randomName));
        IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(RandomNameActivity.class.getName(), open.intent.getComponent().getClassName());
        RandomNameActivity random = Robolectric.buildActivity(RandomNameActivity.class, open.intent).setup().get();
        TextView name = (TextView) random.findViewById(R.id.tv_main_bottom_text);
        idleUntil(() -> "未设置".equals(name.getText().toString()));
        random.findViewById(R.id.tv_my_random_info).performClick();
        idleUntil(() -> !"未设置".equals(name.getText().toString()));
        random.findViewById(R.id.tv_next).performClick();
        idleUntil(random::isFinishing);
        shadowOf(profile).receiveResult(open.intent, shadowOf(random).getResultCode(), shadowOf(random).getResultIntent());
        assertEquals(name.getText().toString(), ((TextView) profile.findViewById(R.id.tv_randomname)).getText().toString());
        assertEquals(name.getText().toString(), server.state().user("13900000044").randomname);
    }

    /** A work experience is added, listed, edited and deleted; an empty one is refused. */
    @Test
    public void workExperienceIsAddedEditedAndDeleted() throws Exception {
        Backend.login(server, "13900000042", 1);
        server.state().user("13900000042").nickname = "老师0042";
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ll_past_experience).performClick();
        WorkExperienceListActivity list = Robolectric.buildActivity(WorkExperienceListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        idleUntil(() -> list.findViewById(R.id.ll_nodata).isShown()   // the layout shows it before the answer: wait for the answer's text
                && list.getString(R.string.mine_no_work_experience).equals(((TextView) list.findViewById(R.id.tv_empty_data)).getText().toString()));

        list.findViewById(R.id.tv_add_new).performClick();
        WorkExperienceEditActivity edit = Robolectric.buildActivity(WorkExperienceEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.tv_next).performClick();
        assertEquals(edit.getString(R.string.mine_please_input_work_experience), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_content)).setText("2015-2020 市一中数学老师");
        edit.findViewById(R.id.tv_next).performClick();
        idleUntil(edit::isFinishing);
        assertEquals(1, server.state().workExps.size());
        State.WorkExp saved = server.state().workExps.values().iterator().next();
        assertEquals("2015-2020 市一中数学老师", saved.description);

        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult() == null ? new Intent(list, WorkExperienceEditActivity.class) : shadowOf(list).peekNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_work_experience)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        WorkExperienceEditActivity change = Robolectric.buildActivity(WorkExperienceEditActivity.class, open).setup().get();
        assertEquals("2015-2020 市一中数学老师", ((EditText) change.findViewById(R.id.et_content)).getText().toString());
        ((EditText) change.findViewById(R.id.et_content)).setText("2015-2021 市一中数学老师");
        change.findViewById(R.id.tv_next).performClick();
        idleUntil(change::isFinishing);
        assertEquals("2015-2021 市一中数学老师", saved.description);

        WorkExperienceEditActivity delete = Robolectric.buildActivity(WorkExperienceEditActivity.class, open).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        idleUntil(delete::isFinishing);
        assertEquals(0, server.state().workExps.size());
    }

    /** Labels are listed by group; the chosen ones are saved as the teacher's tag. */
    @Test
    public void personalLabelsAreChosenAndSaved() throws Exception {
        Backend.login(server, "13900000043", 1);
        State.User me = server.state().user("13900000043");
        me.nickname = "老师0043";
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ll_individual_labels).performClick();
        PersonalLabelActivity labels = Robolectric.buildActivity(PersonalLabelActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView groups = ((PullToRefreshListView) labels.findViewById(R.id.listView)).getRefreshableView();
        idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > groups.getHeaderViewsCount() + groups.getFooterViewsCount());
        int first = groups.getHeaderViewsCount();
        android.view.View style = groups.getAdapter().getView(first, null, groups);
        android.view.View strength = groups.getAdapter().getView(first + 1, null, groups);
        TextView humour = (TextView) style.findViewById(R.id.tag_name1);
        assertEquals("幽默风趣", humour.getText().toString());
        humour.performClick();
        style.findViewById(R.id.tag_name2).performClick();
        style.findViewById(R.id.tag_name3).performClick();
        strength.findViewById(R.id.tag_name1).performClick();
        strength.findViewById(R.id.tag_name2).performClick();
        assertEquals("最多能添加四个标签", ShadowToast.getTextOfLatestToast());
        style.findViewById(R.id.tag_name3).performClick();   // a second tap takes a label off again

        labels.findViewById(R.id.header_right_button).performClick();
        idleUntil(labels::isFinishing);
        assertEquals("幽默风趣,耐心细致,提分快", me.tag);
        assertEquals(128, shadowOf(labels).getResultCode());
        assertEquals(3, shadowOf(labels).getResultIntent().getIntExtra("tagcount", 0));
    }
}
