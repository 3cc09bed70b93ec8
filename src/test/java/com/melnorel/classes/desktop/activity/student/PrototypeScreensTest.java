package com.melnorel.classes.desktop.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.HomePageTeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The prototype screens (no caller in the program) open with their layouts and lead to each other. */
@RunWith(RobolectricTestRunner.class)
public class PrototypeScreensTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try { return Class.forName(i.getComponent().getClassName()); } catch (ClassNotFoundException e) { throw new AssertionError(e); }
    }

    @Test
    public void searchVoiceResultTeacherBuyPayDemand() {
        SearchTeacherActivity search = open(SearchTeacherActivity.class);
        search.findViewById(R.id.tv_tab_01_tabs_searcher_student).performClick();
        search.findViewById(R.id.ib_search_voice).performClick();
        assertEquals(SpeechRecognitionActivity.class, next(search));

        SpeechRecognitionActivity speech = open(SpeechRecognitionActivity.class);
        speech.findViewById(R.id.iv_speech).performClick();
        assertEquals(SearchResultActivity.class, next(speech));

        SearchResultActivity result = open(SearchResultActivity.class);
        ListView lv = result.findViewById(R.id.lv_search_result);
        lv.performItemClick(null, 0, 0);
        assertEquals(HomePageTeacherActivity.class, next(result));

        HomePageTeacherActivity teacher = open(HomePageTeacherActivity.class);
        teacher.findViewById(R.id.btn_buy_class).performClick();
        assertEquals(BuyClassActivity.class, next(teacher));

        BuyClassActivity buy = open(BuyClassActivity.class);
        buy.findViewById(R.id.btn_next_step).performClick();
        assertEquals(PaymentListActivity.class, next(buy));

        PaymentListActivity pay = open(PaymentListActivity.class);
        pay.findViewById(R.id.btn_confirm_payment).performClick();
        assertEquals(DemandActivity.class, next(pay));

        DemandActivity demand = open(DemandActivity.class);
        ViewGroup frame = (ViewGroup) demand.getSupportFragmentManager().findFragmentById(R.id.fl_demand_activity).getView();
        ListView list = (ListView) frame.getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void publishDemandThenResult() {
        PublishDemandActivity publish = open(PublishDemandActivity.class);
        assertEquals("发需求", ((TextView) publish.findViewById(R.id.tv_part_title_name)).getText().toString());
        publish.findViewById(R.id.tv_subject_name).performClick();
        publish.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(PublishDemandResultActivity.class, next(publish));
        assertTrue(publish.isFinishing());

        PublishDemandResultActivity done = open(PublishDemandResultActivity.class);
        ListView lv = done.findViewById(R.id.lv_scroll_view_publish_demand_result);
        lv.performItemClick(null, 0, 0);
        assertEquals(BuyClassActivity.class, next(done));
        done.findViewById(R.id.tv_title_bar_left).performClick();
        assertEquals(DemandActivity.class, next(done));
    }
}
