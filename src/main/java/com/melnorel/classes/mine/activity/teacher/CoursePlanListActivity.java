/*
 * Lists the teaching plans of one course group. On each pull-down refresh it asks the server, then
 * rebuilds the list from the local database. Tapping a row opens CoursePlanEditActivity for that
 * plan, and the add row opens it in create mode; when the editor returns RESULT_OK, a refresh runs
 * again. The top-right button opens TeachingCourseActivity with a refresh flag instead.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.mine.adapter.CoursePlanAdapter;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.ClassLessonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的教学计划列表
 */
public class CoursePlanListActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_addNew = null;
    PullToRefreshListView lv_Content = null;

    /**
     * Backing list handed to the adapter; getDataFromDb clears and refills it in place.
     */
    List<CoursePlan> lsData = new ArrayList<CoursePlan>();

    long courseGroupId = 0;
    CoursePlanAdapter adapter;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_plan_list);
        super.onEndCreate(savedInstanceState);
        initControl();
    }

    private ImageView iv_empty_data;
    private LinearLayout ll_nodata;
    private TextView tv_empty_data;

    private void initControl() {

        courseGroupId = getIntent().getLongExtra("courseGroupId", 0);
        setTitle(getString(R.string.label_course_plans));
        showPreImage();
        setNextButtonText(getString(R.string.action_edit));
        setNextButtonClick(this);

        iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);

        ll_addNew = (LinearLayout) findViewById(R.id.ll_addNew);
        if (ll_addNew != null) {
            ll_addNew.setOnClickListener(this);
        }
        lv_Content = (PullToRefreshListView) findViewById(R.id.lv_Content);
        // Only pull-down is enabled, which is why onPullUpToRefresh is empty.
        lv_Content.setMode(Mode.PULL_FROM_START);
        lv_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        lv_Content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                CoursePlan coursePlan = (CoursePlan) parent.getAdapter().getItem(position);
                Intent intent = new Intent(CoursePlanListActivity.this,
                        CoursePlanEditActivity.class);
                intent.putExtra("courseGroupId", courseGroupId);
                intent.putExtra("id", coursePlan.getId());
                // The lesson title uses the raw position passed to the click listener.
                intent.putExtra("whattimetitle", "第" + position + "节");
                // Request codes 104 and 113 are not checked on return; onActivityResult looks only
                // at the result code.
                startActivityForResult(intent, 104);
            }
        });

        // The list starts in its refreshing state, and the first load relies on this reaching the
        // pull-down listener and getData.
        lv_Content.setRefreshing(true);

    }

    /**
     * 取得数据
     */
    final void getData() {

        ClassLessonApi classLessonApi = new ClassLessonApi();
        // The task's result is never read. The list is rebuilt from the local database and the
        // refresh indicator stopped whether the request succeeded or failed.
        classLessonApi.getCoursePlans(courseGroupId).continueWith(new Continuation<CoursePlanResult, Object>() {
            @Override
            public Object then(Task<CoursePlanResult> task) {
                getDataFromDb();
                lv_Content.onRefreshComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

    final void getDataFromDb() {
        lsData.clear();
        for (CoursePlan item : dbHelper.getCoursePlans(courseGroupId)) {
            lsData.add(item);
        }
        updateUI();
    }

    /**
     * 绑定数据
     */
    private void updateUI() {
        // An empty list shows the no-data panel. The adapter is created once around lsData and is
        // only notified after that.
        if (lsData.size() == 0) {
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }
        if (adapter == null) {
            adapter = new CoursePlanAdapter(this, lsData);
            lv_Content.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        lv_Content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, from either request code, starts a new reload through the refresh
        // listener.
        switch (resultCode) {
            case RESULT_OK:
                lv_Content.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_addNew:
                intent = new Intent(this, CoursePlanEditActivity.class);
                intent.putExtra("courseGroupId", courseGroupId);
                // For example, with 3 plans loaded, the new lesson is titled as number 4.
                intent.putExtra("whatnumbertitle", "第 " + (lsData.size() + 1) + " 节");
                startActivityForResult(intent, 113);
                break;
            case R.id.btn_next:
                // The next button, labelled as edit, leaves for TeachingCourseActivity with
                // needRefresh set to 1.
                intent = new Intent(this, TeachingCourseActivity.class);
                intent.putExtra("needRefresh", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 0 hides the no-data panel and 1 shows it with its message; any other value changes nothing.
     */
    public void IsShowEmpty(int isshown) {
        if (isshown == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (isshown == 1) {
            ll_nodata.setVisibility(View.VISIBLE);
            tv_empty_data.setText("您还木有任何教学计划。。。");
        }
    }


}
