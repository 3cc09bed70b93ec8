/*
 * Shows a submission-failure screen whose only action is the red "完成" button in the title bar,
 * which opens MyWalletActivity. onEndCreate sets the layout before calling super, keeps the soft
 * keyboard hidden, then runs init and setData. finish is not called when the wallet opens, so this
 * screen stays on the back stack.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

/**
 * 提交失败
 */
public class CashFailureActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_cash_failure);
        super.onEndCreate(saveInstanceState);
        // 进入时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }
    public void init(){

    }
    public void setData(){
        setTitle("提交详情");
        setNextButtonText("完成");
        setNextButtonClick(this);
        // The right button turns red here, after setNextButtonText has set its text.
        toolbar.getRightButton().setTextColor(getResources().getColor(R.color.red));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                Intent i=new Intent(this,MyWalletActivity.class);
                startActivity(i);
                break;
        }
    }
}
