/*
 * Takes a recharge amount, checks it locally and creates a recharge order through OrderApi. When
 * the server returns code 1, it opens MyPayActivity with the order's id, amount and number as
 * "id", "money" and "title"; the progress dialog is dismissed whatever the outcome.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.RechargeOrderResult;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.LoadCounter;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

public class InputAmountActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_next,tv_price;
    private EditText et_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_inputamount);
        super.onEndCreate(savedInstanceState);
        // Opens the soft keyboard on entry and resizes the window around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
        setData();
    }
    public void init() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_next = (TextView) findViewById(R.id.tv_next);
        // Only tv_next gets a listener here; the back button is wired in setData through
        // setPreImageClick.
        tv_next.setOnClickListener(this);

    }
    public void setData() {
        showPreImage();
        setPreImageClick(this);
        Intent intent = getIntent();
        setTitle("充值");//设置Title
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre_botton:
                finish();
                break;
            case R.id.tv_next:
                DoNext();
                break;
        }
    }
    /**
     * The checks run in order: empty text, unparsable text, then a value of exactly zero, and each
     * failure shows a toast and stops. For example, "0.00" parses to 0 and is refused, while
     * "12.5" is sent to addRecharge as 12.5.
     */
    public void DoNext(){
        if(et_price.getText().toString().equals("")){
            ToastUtils.show(this,"请输入金额");
        }else if(!isNumber(et_price.getText().toString())){
            ToastUtils.show(this,"请输入金额");
        }else if(Double.parseDouble(et_price.getText().toString()) == 0){
            ToastUtils.show(this,"不可提现0元");
        }else{
            final ProgressWheel wheel = new ProgressWheel(this);
            wheel.show();
            new OrderApi().addRecharge(Double.parseDouble(et_price.getText().toString()))
            .continueWith(new Continuation<RechargeOrderResult,Object>(){
                @Override
                public Object then(Task<RechargeOrderResult> task) throws Exception {
                    // The dialog is dismissed before the result is checked, so it closes on
                    // failure too; a failed request shows no message.
                    wheel.dismiss();
                    if(task != null && task.getResult() != null && task.getResult().code == 1){
                        Intent intent = new Intent(InputAmountActivity.this,MyPayActivity.class);
                        intent.putExtra("id",task.getResult().getData().getId());
                        intent.putExtra("money",task.getResult().getData().getAmount());
                        intent.putExtra("title",task.getResult().getData().getNumber());
                        intent.putExtra("showHeader",1);
                        intent.putExtra("type",0);
                        LoadCounter.sDownloadCount = 2;
                        startActivity(intent);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Returns true whenever Double.parseDouble accepts the text, so forms such as "1e2" or " 5 "
     * also pass. The parsed value is discarded.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
