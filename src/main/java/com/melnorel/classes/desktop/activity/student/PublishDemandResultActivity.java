/*
 * Shows the result after a demand is submitted, as a list filled by TeachingPlanListViewAdapter.
 * Tapping any row opens BuyClassActivity. The back control returns to DemandActivity instead of to
 * the screen that launched this one.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.adapter.TeachingPlanListViewAdapter;
import com.melnorel.classes.widget.ListViewForScrollView;

public class PublishDemandResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle = null;
    private TextView tvBack = null;
    private ListViewForScrollView lv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_demand_result);

        tvTitle = (TextView)findViewById(R.id.tv_part_title_name);
        tvTitle.setText(getString(R.string.ctl_submit_ed));
        tvBack = (TextView)findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);

        lv = (ListViewForScrollView)findViewById(R.id.lv_scroll_view_publish_demand_result);
        lv.setAdapter(new TeachingPlanListViewAdapter(PublishDemandResultActivity.this));
        // The row position and id are ignored, so every row leads to the same purchase screen.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublishDemandResultActivity.this, BuyClassActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing DemandActivity
                // in the task, this one included. The publish form has already finished itself
                // before this screen opened.
                Intent intent = new Intent(PublishDemandResultActivity.this, DemandActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
}
