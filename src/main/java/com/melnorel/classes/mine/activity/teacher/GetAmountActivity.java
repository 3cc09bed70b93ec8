/*
 * Collects a withdrawal amount and checks it against the balance passed in and against
 * per-withdrawal limits fetched from the wallet API. setData reads the balance and starts the
 * limit fetch. DoNext validates the input and, when every check passes, forwards the amount and
 * balance to PaymentTermsActivity.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.DrawLimitResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

public class GetAmountActivity extends BaseActivity implements OnClickListener {
	private TextView tv_price;
	private EditText et_price;
	private TextView tv_next;
	/**
	 * Balance as passed in the "money" extra. It defaults to "0.0" when absent, so parseDouble has
	 * a value to read.
	 */
	private String money;
	ProgressWheel progressWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_get_amount);
		super.onEndCreate(savedInstanceState);
		// The keyboard is shown at once and the layout resizes, so the amount field and next
		// button stay visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
		setData();
	}

	TextView tv_text;

	public void init() {
		progressWheel = new ProgressWheel(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_text = (TextView) findViewById(R.id.activity_get_amount_tv_text);
	}

	public void setData() {
		showPreImage();
		setPreImageClick(this);
		money = getIntent().getStringExtra("money");
		if (StringUtils.isEmpty(money)) {
			money = "0.0";
		}
		et_price.setHint("您的余额为"
				+ NumberUtils.formatTwoDecimals(Double.parseDouble(money))
				+ "元");

		setTitle("申请提现");
		getDrawLimit();
	}

	/**
	 * Null until the limit fetch succeeds. The min and max checks in DoNext are skipped while they
	 * are null.
	 */
	Double maxValue, minValue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			DoNext();
			break;
		case R.id.image_base_activity_back:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: parseable, zero, above balance, below minimum, above maximum. With
	 * balance 50 and limits 10 to 200, entering 5 shows the minimum message, 60 shows the balance
	 * message and 30 proceeds.
	 */
	public void DoNext() {
		progressWheel.dismiss();
		// Parsing first means text that is not a number, including empty text, shows the prompt
		// and returns before any comparison.
		try {
			Double.parseDouble(et_price.getText().toString());
		} catch (NumberFormatException e) {
			ToastUtils.show(this, "请输入金额");
			return;
		}
		if (et_price.getText().toString().equals("")) {
			ToastUtils.show(this, "请输入金额");
		} else if (Double.parseDouble(et_price.getText().toString()) == 0d) {
			ToastUtils.show(this, "不可提现0元");
		} else if (Double.parseDouble(et_price.getText().toString()) > Double
				.parseDouble(money)) {
			ToastUtils
					.show(this, "当前最多可以提取现金" + money + "元");
		} else if (minValue != null && Double.parseDouble(et_price.getText().toString()) < minValue) {
			ToastUtils
					.show(this,
							"最低提现金额为" + NumberUtils.formatTwoDecimals(minValue)
									+ "元");
		} else if (maxValue != null && Double.parseDouble(et_price.getText().toString()) > maxValue) {
			ToastUtils
					.show(this,
							"最高提现金额为" + NumberUtils.formatTwoDecimals(maxValue)
									+ "元");
		} else {
			// The entered text and the balance are both passed on, so the next screen receives the
			// requested amount as typed.
			Intent intent = new Intent(this, PaymentTermsActivity.class);
			intent.putExtra("getMoney", et_price.getText().toString());
			intent.putExtra("money", money);
			startActivity(intent);
		}

	}

	/**
	 * Fetches per-withdrawal limits behind the progress wheel. On a null result or a code other
	 * than 1, the limits stay null and the range text stays unchanged.
	 */
	protected void getDrawLimit() {
		progressWheel.show();
		new WalletApi().fetchDrawLimit().continueWith(
				new Continuation<DrawLimitResult, Object>() {

					@Override
					public Object then(Task<DrawLimitResult> task)
							throws Exception {
						progressWheel.dismiss();
						if (task.getResult() == null
								|| task.getResult().code != 1) {
							return null;
						}

						// The stored limits feed the DoNext checks, and the same values are shown
						// as a whole-number range in tv_text.
						maxValue = task.getResult().getData().getMaxValue();
						minValue = task.getResult().getData().getMinValue();
						tv_text.setText("单次可提现金额："
								+ NumberUtils.formatInteger(minValue)
								+ "~"
								+ NumberUtils.formatInteger(maxValue)  + "元");
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

}
