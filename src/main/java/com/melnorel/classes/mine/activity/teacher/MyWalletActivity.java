/*
 * Shows the user's wallet: an animated balance, two formatted amounts, and a round progress bar
 * that fills once data or a fallback arrives. init finds the views and starts fetchWallet at once,
 * and setData then sets the toolbar and adapts buttons and titles for teacher or non-teacher
 * users. The reply is handled on the UI thread. It fills the figures through UpdateUI, or zeros
 * them through UpdateUINoNet on a null result or a code other than 1. The stored balance string
 * goes to the withdraw screen, and onIntent fetches again.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.MyWalletResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.CountView;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.RoundProgressBar;

import java.text.DecimalFormat;

/***
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	/**************** 控件 **************************************/
	private TextView tv_price_to_do, tv_price_done;
	private CountView tv_price;
	private ProgressWheel progressWheel;// 加载ui
	private TextView tv_recharge, tv_get_money;// 充值控件 提现控件
	private TextView tv_bank_card;

	private ScrollView sl_my_wallet;
	
	RoundProgressBar mRoundProgressBar;

	private TextView tv_title1, tv_title2;

	/**************** 变量 **************************************/
	DecimalFormat df2 = new DecimalFormat("#,##0.00");
	/**
	 * Balance as text for the withdraw screen; null until the first reply and "0.0" after a failed
	 * one.
	 */
	private String money;

	private Boolean isDo = true;

	/**
	 * Shared by both fill threads and not reset here, so once it passes 100 later fills skip their
	 * loop.
	 */
	int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_wallet);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Badge 10005 is cleared as soon as the wallet opens.
		delBadge();
		init();
		setData();
	}

	/************************** 初始化数据 ***********************************/

	/**
	 * 初始化控件
	 */
	public void init() {
		progressWheel = new ProgressWheel(this);
		tv_price = (CountView) findViewById(R.id.tv_price);
		tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_price_to_do = (TextView) findViewById(R.id.tv_price_to_do);
		tv_price_done = (TextView) findViewById(R.id.tv_price_done);

		this.tv_title1 = (TextView) this.findViewById(R.id.tv_title1);
		this.tv_title2 = (TextView) this.findViewById(R.id.tv_title2);

		tv_recharge.setOnClickListener(this);
		tv_get_money = (TextView) findViewById(R.id.tv_get_money);
		tv_get_money.setOnClickListener(this);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		tv_bank_card.setOnClickListener(this);

		sl_my_wallet = (ScrollView) findViewById(R.id.sl_my_wallet);
		
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);

		// The request starts before setData runs, but its callback is queued to the UI thread, so
		// the teacher or non-teacher setup is in place before the figures are written.
		GetWallet();
	}

	/**
	 * 初始化数据
	 */
	public void setData() {
		setTitle("我的钱包");
		showPreImage();
		setPreImageClick(this);
		setNextButtonText("交易明细");
		setNextButtonClick(this);
		toolbar.getRightButton().setTextColor(getResources().getColor(R.color.text_color_hint));

		// Teachers get no recharge button and a restyled withdraw button; other users keep both
		// and see prepaid and paid fee titles.
		if (UserSession.isTeacher()) {
			tv_recharge.setVisibility(View.GONE);
			tv_get_money.setBackgroundResource(R.drawable.item_pay_order_btn);
			tv_get_money
					.setTextColor(getResources().getColor(2131165290));
		} else {
			this.tv_title1.setText("预付课时费（¥)");
			this.tv_title2.setText("已付课时费（¥）");
		}

	}

	/**************************** 逻辑处理 *****************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imgbtn:
			finish();
			break;
		case R.id.right_textbtn:
			startActivity(new Intent(MyWalletActivity.this,
					TradeDetailsActivity.class));
			break;
		case R.id.tv_recharge:
			Intent intent = new Intent(MyWalletActivity.this,
					InputAmountActivity.class);
			// type 0 marks the amount screen as recharge; withdraw below passes 1 plus the balance
			// string.
			intent.putExtra("type", 0);
			startActivity(intent);

			break;
		case R.id.tv_get_money:
			Intent intent2 = new Intent(MyWalletActivity.this,
					GetAmountActivity.class);
			intent2.putExtra("type", 1);
			intent2.putExtra("money", money);
			startActivity(intent2);

			break;
		case R.id.tv_bank_card:

			startActivity(new Intent(MyWalletActivity.this,
					BindingTermsActivity.class));
			break;
		}
	}

	protected void GetWallet() {
		new WalletApi().fetchWallet().continueWith(
				new Continuation<MyWalletResult, Object>() {
					@Override
					public Object then(Task<MyWalletResult> task)
							throws Exception {
						if (task.getResult() != null) {
							// Only code 1 counts as success; a null result and every other code
							// fall back to zeros.
							if (task.getResult().code == 1) {
								UpdateUI(task);
							} else {
								UpdateUINoNet();
							}
						} else {
							UpdateUINoNet();
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	protected void UpdateUI(Task<MyWalletResult> task) {
		// Once code is 1, data and wallet are read without checks; only the result itself is
		// null-checked.
		tv_price.showNumberWithAnimation(task.getResult().getData()
				.getWallet().getBalance());
		tv_price_to_do.setText(df2.format(task.getResult().getData()
				.getWallet().getTobecomfirmed()));
		// Teachers see the withdrawn amount in the second field and other users the amount spent.
		if(UserSession.isTeacher()){
			tv_price_done.setText(df2.format(task.getResult().getData().getWallet()
					.getDrawed()));
		}else{
			tv_price_done.setText(df2.format(task.getResult().getData().getWallet()
					.getCosted()));
		}
		
		money = task.getResult().getData().getWallet().getBalance().toString();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Adds one every 10 ms. Starting from 0 it sets 1 through 101, about one second in
				// all, and the loop stops once progress passes 100.
				while (progress <= 100) {
					++progress;
					System.out.println(progress);
					mRoundProgressBar.setProgress(progress);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void onIntent(Intent intent) {
		// Each delivered intent fetches the wallet again and redraws the figures.
		GetWallet();
	}

	protected void UpdateUINoNet() {
		// Same fields as UpdateUI, but every figure is zero, so the screen still shows formatted
		// values.
		tv_price.showNumberWithAnimation(0.0F);
		tv_price_to_do.setText(df2.format(0.0));
		if(UserSession.isTeacher()){
			tv_price_done.setText(df2.format(0.0));
		}else{
			tv_price_done.setText(df2.format(0.0));
		}
		
		money = "0.0";

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (progress <= 100) {
					++progress;
					System.out.println(progress);
					mRoundProgressBar.setProgress(progress);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void delBadge() {
		BadgeDatabase db = BadgeDatabase.getInstance();
		db.removeBadge(10005);
	}

}
