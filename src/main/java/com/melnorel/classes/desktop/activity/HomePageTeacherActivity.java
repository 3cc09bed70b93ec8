/*
 * Shows a teacher's home page with a back control in the title bar and a purchase button. Back
 * closes the screen and returns to whichever activity launched it. The purchase button opens
 * BuyClassActivity on top of this screen. The title text is set in code here.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.student.BuyClassActivity;

/**
 * 老师主页.
 */
public class HomePageTeacherActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack = null;
    private TextView tvTitle = null;
    private Button btnBuy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_teacher);

        tvBack = (TextView)findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_part_title_name);
        tvTitle.setText("老师主页");

        btnBuy = (Button)findViewById(R.id.btn_buy_class);
        btnBuy.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The back control and the purchase button are the only
     * views registered with this listener, so no other id reaches this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.btn_buy_class:
                Intent intent = new Intent(HomePageTeacherActivity.this, BuyClassActivity.class);
                startActivity(intent);
                break;
        }
    }
}
