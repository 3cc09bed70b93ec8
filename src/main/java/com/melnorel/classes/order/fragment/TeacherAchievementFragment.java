/*
 * Loads a teacher's past work experiences and shows them in a plain list, or shows an empty
 * message when there are none. The teacher id is copied from the hosting TeacherHomePageActivity
 * in onAttach. Loading happens in refresh rather than when the view is created, so the views found
 * in onCreateView must exist before refresh runs. The isLoaded flag blocks repeat requests only
 * after a successful response.
 */
package com.melnorel.classes.order.fragment;

import android.app.Activity;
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
import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.entity.WorkExperienceResult.WorkExperience;
import com.melnorel.classes.mine.adapter.WorkExperienceAdapter;
import com.melnorel.classes.mine.request.WorkExperienceApi;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class TeacherAchievementFragment extends BaseFragment {
    View view = null;
    TextView tv_loading = null;
    ListView lv_Content = null;

    /**
     * Set only when the server returns code 1. A failed response leaves it false, so the next
     * refresh requests again.
     */
    public boolean isLoaded = false;
    /**
     * Starts empty, so a first response with a code other than 1 still shows the empty view.
     */
    List<WorkExperience> lsData = new ArrayList<WorkExperience>();

    private LinearLayout ll_nodata;
    private ImageView iv_empty_data;

    private TextView tv_empty_data;

    private long teacherId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_teacherachievement_view, container, false);
        iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);
        lv_Content = (ListView) view.findViewById(R.id.lv_Content);
        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a TeacherHomePageActivity; any other activity makes this cast throw.
        teacherId = ((TeacherHomePageActivity) activity).id;
        super.onAttach(activity);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Once a load has succeeded, later refresh calls send no request and keep the list already
        // shown.
        if (!isLoaded) {
            new WorkExperienceApi().getWorkExperiencesByTeacher(teacherId)
                    .continueWith(new Continuation<WorkExperienceResult, Object>() {
                        @Override
                        public Object then(Task<WorkExperienceResult> task)
                                throws Exception {
                            // Runs on the UI thread. A null result changes nothing and leaves the
                            // loading text visible. A non-1 code keeps the previous lsData and
                            // still rebuilds the adapter from it.
                            if (task.getResult() != null) {
                                if (task.getResult().code == 1) {
                                    isLoaded = true;
                                    lsData = task.getResult().getData();
                                }
                                if (lsData.size() == 0) {
                                    IsShowEmpty(1);
                                } else {
                                    IsShowEmpty(0);
                                }
                                WorkExperienceAdapter workExperienceAdapter = new WorkExperienceAdapter(getActivity(), lsData, 134);
                                lv_Content.setAdapter(workExperienceAdapter);
                                tv_loading.setVisibility(View.GONE);

                            }

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }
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
            // Both branches set the same text, so the role does not change the message.
            if (UserSession.isTeacher()) {
                tv_empty_data.setText("还木有过往经历哦～～");
            } else {
                tv_empty_data.setText("还木有过往经历哦～～");
            }

        }
    }
}
