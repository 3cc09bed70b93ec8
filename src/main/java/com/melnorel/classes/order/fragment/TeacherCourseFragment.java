/*
 * Lists the courses a teacher offers and lets the viewer start signing up for one. The courses
 * arrive in three groups read from one response: auditions, one-to-ones and class lessons. The
 * teacher id is copied from the hosting TeacherHomePageActivity in onAttach, which runs before
 * onCreateView and onViewCreated, so both the own-profile check and the request see it.
 * onViewCreated requests the courses, then updateUI builds the adapter on the UI thread, passing
 * it this fragment and the own-profile flag. signUp either opens the sign-up screen directly or
 * first sends a logged-out user to the login screen, resuming in onActivityResult.
 */
package com.melnorel.classes.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.order.activity.parents.CourseSignUpActivity;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.order.adapter.CourseListAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.UserSession;

import java.util.HashMap;
import java.util.List;

public class TeacherCourseFragment extends BaseFragment {

    /**
     * Course chosen in signUp, kept so showSignUp can still send it after the login round trip.
     */
    long courseId;
    View view = null;
    CourseListAdapter courseAdapter = null;

    /**
     * These three lists stay null until a response with code 1 arrives, and updateUI treats any
     * null list as no data.
     */
    List<CourseResult> auditionsList = null;
    List<CourseResult> oneToOnesList = null;
    List<CourseGroup> courseGroupList = null;

    ListView lv_content = null;

    private LinearLayout ll_nodata;
    private ImageView iv_empty_data;

    private TextView tv_empty_data;

    private long teacherId = 0;
    /**
     * True when the logged-in user's id equals this teacher's id as text, for example user id "42"
     * viewing teacher 42.
     */
    private boolean isMyself;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_teachercourse_view, container, false);
        iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);
        lv_content = (ListView) view.findViewById(R.id.lv_Content);
        if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getId().equals(String.valueOf(teacherId))) {
            isMyself = true;
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        teacherId = ((TeacherHomePageActivity) activity).id;
        super.onAttach(activity);
    }

    /**
     * With no logged-in user, LoginActivity is started for a result with request code 127 and op
     * 1. onActivityResult resumes sign-up once login returns result code 107 with op 1.
     */
    public void signUp(long courseId) {
        this.courseId = courseId;
        if (UserSession.getCurrentUser() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("from", 127);
            intent.putExtra("op", 1);
            startActivityForResult(intent, 127);
        } else {
            showSignUp();
        }
    }

    private void showSignUp() {
        Intent intent = new Intent(getActivity(), CourseSignUpActivity.class);
        intent.putExtra("teacherId", teacherId);
        // Reads the username from the host activity's teacherInfo, so that field must be set
        // before sign-up is started.
        intent.putExtra("userName", ((TeacherHomePageActivity) getActivity()).teacherInfo.getUsername());
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code. Any result other than 107, or any op
        // other than 1, does nothing.
        switch (resultCode) {
            case 107:
                switch (data.getIntExtra("op", 0)) {
                    case 1:
                        showSignUp();
                        break;
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OrderApi api = new OrderApi();
        HashMap<String, String> yyMap = new HashMap<>();
        // The id is sent as a decimal string under "teacherId".
        yyMap.put("teacherId", teacherId + "");
        api.listTeacherCourses(yyMap)
                .continueWith(new Continuation<TeacherCourseResult, Object>() {
                    @Override
                    public Object then(Task<TeacherCourseResult> task) throws Exception {
                        if (task.getResult() != null) {
                            if (task.getResult().code == 1) {
                                auditionsList = task.getResult().getData().getAuditions();
                                oneToOnesList = task.getResult().getData().getOneToOnes();
                                courseGroupList = task.getResult().getData().getClassLessons();
                            }
                        }

                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                updateUI();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }

    public void updateUI() {
        // Any null list means no successful load yet, so only the empty message is shown and no
        // adapter is set.
        if (auditionsList == null || oneToOnesList == null || courseGroupList == null) {
            IsShowEmpty(1);
            return;
        }
        // The empty view shows only when all three groups are empty; a single course in any group
        // hides it.
        if (auditionsList.size() == 0 && oneToOnesList.size() == 0 && courseGroupList.size() == 0) {
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }
        courseAdapter = new CourseListAdapter(getActivity(), auditionsList, oneToOnesList, courseGroupList, this, isMyself);
        lv_content.setAdapter(courseAdapter);
        courseAdapter.getCount();
        courseAdapter.notifyDataSetChanged();
        lv_content.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据显示
     * <p/>
     * type = 0 不显示 =1 显示
     */
    public void IsShowEmpty(int type) {
        if (type == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (type == 1) {
            ll_nodata.setVisibility(View.VISIBLE);
            // Both roles get the same text.
            if (UserSession.isTeacher()) {
                tv_empty_data.setText("还木有课程哦～～");
            } else {
                tv_empty_data.setText("还木有课程哦～～");
            }
        }
    }
}
