/*
 * This is one step of a purchase flow, opened from HomePageTeacherActivity and from
 * PublishDemandResultActivity. Back closes it, and the next-step button opens PaymentListActivity
 * above it.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

/**
 * 购买课时.
 */
public class BuyClassActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack = null;
    private TextView tvTitle = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_class_student);

        // findViewById only searches the layout set just above, so that layout must contain the
        // title bar ids and the next-step button. Otherwise these calls return null and the setter
        // calls that follow fail.
        tvBack = (TextView)findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);

        tvTitle = (TextView)findViewById(R.id.tv_part_title_name);
        tvTitle.setText("购买课时");

        btnNext = (Button)findViewById(R.id.btn_next_step);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.btn_next_step:
                Intent intent = new Intent(BuyClassActivity.this, PaymentListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
