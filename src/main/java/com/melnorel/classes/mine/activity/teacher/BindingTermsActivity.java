package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.PaycardListData;
import com.melnorel.classes.entity.PaycardListResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

/**
 * 钱包——绑定的提现账户（支付宝、微信），点击进入绑定或修改
 */
public class BindingTermsActivity extends BaseActivity implements View.OnClickListener {
	//支付宝
	private TextView tv_paid_user;
	private TextView tv_paid_user_number;
	//微信
	private TextView tv_weixin_user;
	private TextView tv_weixin_user_number;
	private TextView tv_terms;
	private RelativeLayout rl_weixin, rl_paid;

	ProgressWheel progressWheel;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_binding_terms);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	public void init() {
		progressWheel = new ProgressWheel(this);
		tv_paid_user = (TextView) findViewById(R.id.tv_paid_user);
		tv_paid_user_number = (TextView) findViewById(R.id.tv_paid_user_number);
		tv_weixin_user = (TextView) findViewById(R.id.tv_weixin_user);
		tv_weixin_user_number = (TextView) findViewById(R.id.tv_weixin_user_number);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_weixin.setOnClickListener(this);
		rl_paid = (RelativeLayout) findViewById(R.id.rl_paid);
		rl_paid.setOnClickListener(this);
		tv_terms = (TextView) findViewById(R.id.tv_terms);
	}

	public void setData() {
		setTitle("绑定账户");
		showPreImage();
		setPreImageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_terms.setText("点击账户可绑定或修改提现账户");
	}

	@Override
	protected void onResume() {
		super.onResume();
		GetPaycards();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_paid:
				intent = new Intent(this, BindingAccountActivity.class);
				intent.putExtra("paid_user", tv_paid_user.getText().toString());
				intent.putExtra("paid_user_number", tv_paid_user_number.getText().toString());
				break;
			case R.id.rl_weixin:
				intent = new Intent(this, BindingAccountWeixinActivity.class);
				intent.putExtra("paid_user", tv_weixin_user.getText().toString());
				intent.putExtra("paid_user_number", tv_weixin_user_number.getText().toString());
				break;
		}
		// type 2：从钱包绑定，绑定成功后回到钱包
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	protected void GetPaycards() {
		progressWheel.show();
		new WalletApi().fetchPaycardList().continueWith(new Continuation<PaycardListResult, Object>() {
			@Override
			public Object then(Task<PaycardListResult> task) {
				progressWheel.dismiss();
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						UpdateUI(task.getResult());
					} else {
						ToastUtils.show(BindingTermsActivity.this, task.getResult().msg);
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	protected void UpdateUI(PaycardListResult result) {
		for (PaycardListData card : result.getData()) {
			if (card.getPaymodename().equals("支付宝")) {
				tv_paid_user.setText(card.getHoldername());
				tv_paid_user_number.setText(card.getCardno());
			} else if (card.getPaymodename().equals("微信")) {
				tv_weixin_user.setText(card.getHoldername());
				tv_weixin_user_number.setText(card.getCardno());
			}
		}
	}
}
