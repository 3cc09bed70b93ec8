package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.mine.adapter.WorkExperienceAdapter;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.WorkExperienceApi;

import java.util.ArrayList;
import java.util.List;

public class WorkExperienceListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView lv_workExperience = null;
    private TextView tv_addNew;
    WorkExperienceAdapter adapter;
    List<WorkExperienceResult.WorkExperience> lsData = new ArrayList<WorkExperienceResult.WorkExperience>();
    MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    private LinearLayout ll_nodata;
    private TextView tv_empty_data;
    private ImageView iv_empty_data;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_work_experience_list);
        super.onEndCreate(savedInstanceState);

        setTitle(getString(R.string.mine_title_work_experience_list));
        showPreImage();
        setPreImageClick(this);
        tv_addNew = (TextView) findViewById(R.id.tv_add_new);
        tv_addNew.setOnClickListener(this);
        tv_addNew.setText(getString(R.string.mine_add_new_work_experience));
        lv_workExperience = (PullToRefreshListView) findViewById(R.id.lv_work_experience);
        lv_workExperience.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
        if (lv_workExperience != null) {
            lv_workExperience.setOnRefreshListener(new PullRefreshListener(this));
        }
        lv_workExperience.setOnItemClickListener(new ItemClickListener(this));
        lv_workExperience.setRefreshing(true);
        getData(); // PullToRefresh 2.1.1 does not call the listener from setRefreshing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_preAction:
                Intent i = new Intent();
                i.putExtra("WorkExperienceCount", lsData.size());
                setResult(105, i);
                finish();
                break;
            case R.id.tv_add_new:
                Intent intent = new Intent(this, WorkExperienceEditActivity.class);
                startActivityForResult(intent, 105);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case RESULT_OK:
                getData();
                break;
        }
    }

    private void updateUI(){
        if(adapter==null){
            adapter = new WorkExperienceAdapter(this,lsData,105);
            lv_workExperience.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        lv_workExperience.onRefreshComplete();
        if(lsData.size()==0){
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }
    }

    final void getData(){
        WorkExperienceApi workExperienceApi=new WorkExperienceApi();
        Task<WorkExperienceResult> workExperienceTask = workExperienceApi.getWorkExperiences();
        workExperienceTask.continueWith(new LoadContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    final void getDataFromDb(){
        lsData.clear();
        List<WorkExperienceResult.WorkExperience> items =dbHelper.getWorkExperiences();
        for (WorkExperienceResult.WorkExperience us : items) {
            lsData.add(us);
        }
        updateUI();
    }

    @Override
    public void MyBackKey() {
        onClick(findViewById(R.id.imgBtn_preAction));
    }

    /**
     * 对数据为空时 情况进行判断 0显示数据界面，1显示空数据界面
     * @param state
     */
    public void IsShowEmpty(int state){
        if (state == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (state == 1){
            ll_nodata.setVisibility(View.VISIBLE);
            tv_empty_data.setText(getString(R.string.mine_no_work_experience));
        }
    }
}
