/*
 * Shows the payment list in the purchase flow, opened from BuyClassActivity's next step. Back
 * closes this screen, and confirming payment opens DemandActivity above it.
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
 * 支付清单.
 */
public class PaymentListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack = null;
    private TextView tvTitle = null;
    private Button btnConfirmPayment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);

        // These shared title bar ids must exist in activity_payment_list, or findViewById returns
        // null and the setter calls fail.
        tvBack = (TextView)findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);

        tvTitle = (TextView)findViewById(R.id.tv_part_title_name);
        tvTitle.setText("支付清单");

        btnConfirmPayment = (Button)findViewById(R.id.btn_confirm_payment);
        btnConfirmPayment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;
            // DemandActivity is started without flags, so this screen and the earlier purchase
            // screens stay in the back stack beneath it.
            case R.id.btn_confirm_payment:
                Intent intent = new Intent(PaymentListActivity.this, DemandActivity.class);
                startActivity(intent);
                break;
        }
    }
}
