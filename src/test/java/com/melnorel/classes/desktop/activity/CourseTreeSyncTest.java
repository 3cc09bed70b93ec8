package com.melnorel.classes.desktop.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.util.PreferenceUtils2;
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
public class CourseTreeSyncTest {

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

    /** The splash syncs the course tree into the common database, where the course picker reads it by level and path. */
    @Test
    public void splashSyncsTheCourseTree() throws Exception {
        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        idleUntil(() -> !CommonDatabaseHelper.getInstance().getCourseTreesByLevel(1).isEmpty());
        List<String> stages = new ArrayList<>();
        for (CourseTree t : CommonDatabaseHelper.getInstance().getCourseTreesByLevel(1)) stages.add(t.getText());
        assertEquals(List.of("小学", "初中", "高中"), stages);
        List<String> juniorHigh = new ArrayList<>();
        for (CourseTree t : CommonDatabaseHelper.getInstance().getCourseTreesByCodePath("02")) juniorHigh.add(t.getText());
        assertEquals(List.of("语文", "数学", "英语", "物理", "化学"), juniorHigh);
        int all = CommonDatabaseHelper.getInstance().getCourseTreesByLevel(1).size() + CommonDatabaseHelper.getInstance().getCourseTreesByLevel(2).size();
        synchronized (server.state()) {
            assertEquals(server.state().courseTree.size(), all);
        }
        idleUntil(() -> PreferenceUtils2.getCourseTree() != null && !PreferenceUtils2.getCourseTree().isEmpty());
        assertFalse(PreferenceUtils2.getCourseTree().isEmpty());
    }
}
