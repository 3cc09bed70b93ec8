/*
 * Confirmation screen shown after a cash withdrawal. It reads the amount from the "getMoney" extra
 * and shows it with two decimals in a fee notice. The toolbar's next button and the confirm text
 * both open the wallet screen, and the back button finishes this screen.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.NumberUtils;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_sure, tv_money ;
	private String getMoney ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mywallet_withdraw_cash) ;
		super.onEndCreate(savedInstanceState) ;
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init() ;
		setData() ;
	}
	
	public void init(){
		tv_sure = (TextView) findViewById(R.id.tv_sure) ;
		tv_sure.setOnClickListener(this) ;
		tv_money = (TextView) findViewById(R.id.tv_money) ;
	}
	
	public void setData(){
		setTitle("提现详情")  ;
		setNextButtonText("完成") ;
		setNextButtonClick(this);
		toolbar.getRightButton().setTextColor(getResources().getColor(R.color.white));
		// The extra must be a numeric string, because parseDouble throws on null or non-numeric
		// input.
		getMoney = getIntent().getStringExtra("getMoney") ; 
		tv_money.setText("(实际应到账" + NumberUtils.formatTwoDecimals(Double.valueOf(Double.parseDouble(getMoney))) +"元,免手续费)") ;
	}
	
	/**
	 * Maps 0 and 1 to two payment-method labels; any other value gives an empty string.
	 */
	public String PayWay(int PayWay) {
		if (PayWay == 0) {
			return "支付宝" ;
		} else if (PayWay == 1) {
			return "微信" ;
		}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next :
			// Opens the wallet screen without finishing this one; the confirm text below does the
			// same.
			startActivity(new Intent(this, MyWalletActivity.class)) ;
			break;
		case R.id.imgBtn_preAction :
			finish();
			break;
		case R.id.tv_sure : 
			startActivity(new Intent(this, MyWalletActivity.class)) ;
			break;
		default:
			break;
		}
	}
}
