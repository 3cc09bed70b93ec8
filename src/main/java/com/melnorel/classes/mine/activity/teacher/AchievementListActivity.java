/*
 * Shows the teacher's achievements in a pull-to-refresh list. Each refresh calls
 * AchievementTask.getList and then rebuilds the rows from the local database however that call
 * ended, so the list always shows what the database holds. Tapping a row opens
 * AchievementEditActivity with the row's id, and the add button opens it with no id. Both use
 * request code 104, and a RESULT_OK return triggers another refresh. Leaving by the title-bar back
 * icon or the back key returns the current row count under "AchievementCount" with result code
 * 104.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.entity.AchievementResult;
import com.melnorel.classes.mine.adapter.AchievementAdapter;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.task.AchievementTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看教学成果列表的Activity
 */
public class AchievementListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView lv_achievement = null; //成果列表控件
    AchievementAdapter adapter; //成果adapter
    /**
     * The same list object is given to the adapter. getDataFromDb clears and refills it in place,
     * so notifyDataSetChanged is enough to redraw the rows.
     */
    List<Map<String, Object>> lsData = new ArrayList<Map<String, Object>>();// 成果数据List
    MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance(); // 本地数据库对象
    private TextView tv_addNew; // 新增
    private LinearLayout ll_nodata; // 空白
    private TextView tv_empty_data; // 空白TextView


    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_achievement_list);
        super.onEndCreate(savedInstanceState);
        setTitle(getString(R.string.achievement));
        showPreImage();
        setPreImageClick(this);

        tv_addNew = (TextView) findViewById(R.id.tv_addNew);
        tv_addNew.setOnClickListener(this);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
        //获取成果列表
        lv_achievement = (PullToRefreshListView) findViewById(R.id.lv_achievement);
        // Only pull-from-start is enabled, so refreshing goes through onPullDownToRefresh, and the
        // pull-up callback does nothing.
        lv_achievement.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (lv_achievement != null) {
            lv_achievement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    getData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                }
            });
        }
        //listview点击事件处理
        lv_achievement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is one of the maps built in getDataFromDb. Its "id" holds a long, which
                // is turned into a string and parsed back.
                Map map = (Map) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(AchievementListActivity.this, AchievementEditActivity.class);
                intent.putExtra("id", Long.parseLong(map.get("id").toString()));
                // onActivityResult looks only at the result code, so 104 just marks the request.
                startActivityForResult(intent, 104);
            }
        });

        // 默认点击下拉刷新一次
        lv_achievement.setRefreshing(true);
    }

    @Override
    public void MyBackKey() {
        // The back key takes the same path as the back icon, so the count is returned either way.
        onClick(findViewById(R.id.iv_title_bar_left));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:// 返回
                Intent intent = new Intent();
                // Counts the rows loaded at the time of leaving, which can include changes made in
                // the edit screen.
                intent.putExtra("AchievementCount", lsData.size());
                // The code is 104 rather than RESULT_OK, so the caller must check for 104.
                setResult(104, intent);
                finish();
                break;
            case R.id.tv_addNew:
                intent = new Intent(AchievementListActivity.this,
                        AchievementEditActivity.class);
                startActivityForResult(intent, 104);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, whatever the request code.
        switch (resultCode) {
            // 编辑页保存或删除后返回
            case RESULT_OK:
                getData();
                break;
        }
    }

    private void updateUI() {
        // The adapter is created on the first load and bound to lsData; later loads only notify
        // it.
        if (adapter == null) {
            adapter = new AchievementAdapter(AchievementListActivity.this, lsData, 104);
            lv_achievement.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        lv_achievement.onRefreshComplete();
        // Shows the empty hint when no rows were loaded and hides it otherwise.
        if (lsData.size() == 0) {
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }
    }

    private void getData() {
        AchievementTask task = new AchievementTask();
        //从网络更新数据
        task.getList().continueWith(new Continuation<AchievementResult, Object>() {
            @Override
            public Object then(Task<AchievementResult> achievementResultTask) throws Exception {
                // Runs on the UI thread even if the network call failed, so the list falls back to
                // the rows already stored.
                getDataFromDb();
                lv_achievement.onRefreshComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 本地数据库获取基本信息更新到list
     */
    private void getDataFromDb() {
        // Cleared first so repeated refreshes do not duplicate rows.
        lsData.clear();
        List<AchievementResult.Achievement> list = dbHelper.getAchievementList();
        for (AchievementResult.Achievement tempInfo : list) {
            Map<String, Object> temp = new HashMap<String, Object>();
            // Parses the stored "yyyy-MM-dd HH:mm:ss" time and keeps only the year and month,
            // separated by a dot.
            temp.put("gainTime", DateUtils.formatDate(DateUtils.parseDate(tempInfo.getGainTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM"));
            temp.put("description", tempInfo.getDescription());
            // Read back as the edit screen's "id" extra when the row is tapped.
            temp.put("id", tempInfo.getId());
            lsData.add(temp);
        }
        updateUI();
    }

    /*
    * 是否显示空数据提示
    * */
    public void IsShowEmpty(int type) {
        // 0 hides the hint and 1 shows it with the fixed message; any other value leaves it
        // unchanged.
        if (type == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (type == 1) {
            ll_nodata.setVisibility(View.VISIBLE);
            tv_empty_data.setText("您还没有填写教学成果，现在就添加吧～～");
        }
    }
}
