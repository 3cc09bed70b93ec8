/*
 * Lets the user pay an amount passed in the starting Intent, either by Alipay, by WeChat Pay or
 * from the wallet balance, chosen by tapping one of three rows. Start-up reads the Intent extras,
 * sets up the header and the wallet row, then fetches the user's balance, which later decides
 * whether the wallet row can be chosen. The next button calls pay(), which dispatches on payType.
 * Alipay and WeChat first ask OrderApi for order data and pass it to the vendor SDK. Balance
 * payment checks for a trade password, asks for one or sets one in a dialog, then calls WalletApi.
 * Network continuations run on the UI thread, while the Alipay SDK call runs on a worker thread
 * and reports back through mHandler.
 */
package com.melnorel.classes.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.alipay.sdk.app.PayTask;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.PayResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.entity.WeChatResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.LoadCounter;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.AFinalDialogForInputPassword;
import com.melnorel.classes.widget.AFinalDialogForInputPassword2;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelpay.PayReq;

public class MyPayActivity extends BaseActivity implements OnClickListener {

	ProgressWheel progressWheel;
	LinearLayout ll_title;
	TextView tv_title_value;
	TextView tv_money;
	RelativeLayout rl_alipay, rl_weixin, rl_wallet;
	ImageView iv_alipay_choose, iv_weixin_choose, iv_wallet_choose;

	/**
	 * Amount to pay, read from the "money" extra (0 if absent) and compared with balance when the
	 * wallet row is tapped.
	 */
	Float money = 0f;
	String title = "";
	int showHeader = 0;
	/**
	 * Payment source id sent to OrderApi for Alipay and WeChat and to WalletApi for balance
	 * payment.
	 */
	long id;
	/**
	 * Stays 0 until bindData gets a code-1 reply, so before that any positive money makes the
	 * wallet row show the insufficient-balance dialog.
	 */
	Float balance = 0f;
	/**
	 * Payment source kind from the "type" extra: 0 recharge, 1 order, -1 when the extra is
	 * missing.
	 */
	int type = 0;
	int payType = 0;// 0支付宝支付,1微信支付,2余额支付

	TextView tv_wallet_info;

	/**
	 * Message codes handled by mHandler; SDK_PAY_FLAG carries the raw Alipay result string in
	 * msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and the
	 * Alipay worker thread can safely hand results to the UI.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// Only status "9000" opens WXPayEntryActivity with the current payType; "8000"
				// shows a confirming toast, and any other status, including null, shows a failure
				// toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(MyPayActivity.this,
							WXPayEntryActivity.class);
					intent.putExtra("payType", payType);
					startActivity(intent);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.show(MyPayActivity.this, "支付结果确认中");
					} else {
						ToastUtils.show(MyPayActivity.this, "支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows msg.obj as the check result.
				ToastUtils.show(MyPayActivity.this, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout is set before super.onEndCreate, and initControl runs after both, so its
		// findViewById calls find this layout's views.
		setContentView(R.layout.activity_mypay);
		super.onEndCreate(savedInstanceState);

		initControl();
	}

	void initControl() {
		setTitle(getString(R.string.mypay_title));
		showPreImage();
		setPreImageClick(this);
		setNextButtonClick(this);

		progressWheel = new ProgressWheel(this);
		tv_title_value = (TextView) findViewById(R.id.tv_title_value);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_wallet_info = (TextView) findViewById(R.id.tv_wallet_info);

		iv_alipay_choose = (ImageView) findViewById(R.id.iv_alipay_choose);
		iv_weixin_choose = (ImageView) findViewById(R.id.iv_weixin_choose);
		iv_wallet_choose = (ImageView) findViewById(R.id.iv_wallet_choose);

		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_wallet = (RelativeLayout) findViewById(R.id.rl_wallet);

		// Each row listener shows only its own tick image and records the matching payType for
		// pay().
		rl_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_weixin_choose.setVisibility(View.INVISIBLE);
				iv_wallet_choose.setVisibility(View.INVISIBLE);
				iv_alipay_choose.setVisibility(View.VISIBLE);
				payType = 0;
			}
		});

		rl_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_weixin_choose.setVisibility(View.VISIBLE);
				iv_alipay_choose.setVisibility(View.INVISIBLE);
				iv_wallet_choose.setVisibility(View.INVISIBLE);
				payType = 1;
			}
		});

		rl_wallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wallet can be chosen only when balance >= money; with balance 50 and money
				// 80 the dialog appears and payType keeps its previous value.
				if (balance < money) {
					ShowAfinalDialog();
				} else {
					iv_weixin_choose.setVisibility(View.INVISIBLE);
					iv_alipay_choose.setVisibility(View.INVISIBLE);
					iv_wallet_choose.setVisibility(View.VISIBLE);
					payType = 2;
				}
			}
		});

		Intent intent = getIntent();
		money = intent.getFloatExtra("money", 0f);
		title = intent.getStringExtra("title");
		showHeader = intent.getIntExtra("showHeader", 0);
		id = intent.getLongExtra("id", 0);
		// A missing "type" only shows a toast; the activity carries on, and neither wallet-row
		// branch below runs, so the row keeps its layout visibility.
		type = intent.getIntExtra("type", -1);
		// The "coursetype" extra is stored in the static LoadCounter.sFailCount and read again in
		// BalancePay to pick the success message.
		LoadCounter.sFailCount = intent.getIntExtra("coursetype", -1);

		if (type == -1) {
			ToastUtils.show(this, "请传入支付源类型： 0 充值  1 订单");
		}

		if (type == 0) {
			setNextButtonText(getString(R.string.mypay_confirm_pay));
			// Recharges hide the wallet row, so balance can only pay orders.
			rl_wallet.setVisibility(View.GONE);
		} else if (type == 1) {
			setNextButtonText(getString(R.string.mypay_confirm_pay_goods));
			rl_wallet.setVisibility(View.VISIBLE);
		}

		if (showHeader == 1) {
			ll_title.setVisibility(View.VISIBLE);
			tv_money.setText(getString(R.string.pay_price)
					+ NumberUtils.formatTwoDecimals(money));
			tv_title_value.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}

		// Runs last, after id and type are read and the views are bound.
		bindData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These ids come from the base class views whose clicks were routed here in initControl.
		case R.id.tv_next_button:
			pay();
			break;
		case R.id.ll_btn_back:
			MyBackKey();
			break;
		default:
			break;
		}
	}

	private void pay() {
		if (payType == 0) {
			ailiPay();
		} else if (payType == 1) {
			weChatPay();
		} else if (payType == 2) {
			IsExistsDrawPassword();
		} else {
			ToastUtils.show(this, "请选择支付方式！");
		}
	}

	private void weChatPay() {
		// Each call gets its own wheel. The second continuation dismisses it even if the first one
		// fails, because continueWith runs whatever the outcome.
		final ProgressWheel wheel = new ProgressWheel(this);
		wheel.show();
		new OrderApi().payByWeChat(type, id)
				.continueWith(new Continuation<WeChatResult, Object>() {
					@Override
					public Object then(Task<WeChatResult> task) {
						// A failed or cancelled request gives a null result and shows nothing;
						// code 1 means the server returned a PayReq, and any other code shows the
						// server message.
						if (task != null && task.getResult() != null) {
							if (task.getResult().code == 1) {
								realWeChat(task.getResult().getPayReq());
							} else {
								ToastUtils.show(MyPayActivity.this, task
										.getResult().msg);
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR).continueWith(
						new Continuation<Object, Object>() {
							@Override
							public Object then(Task<Object> task) {
								wheel.dismiss();
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Creates the WeChat API, registers the app id and then sends the server-built PayReq;
	 * registration must come before sendReq.
	 */
	final void realWeChat(final PayReq payReq) {
		IWXAPI mWxApi = null;
		mWxApi = WXAPIFactory.createWXAPI(this, null);
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
		mWxApi.sendReq(payReq);
	};

	/**
	 * 支付宝支付业务
	 */
	private void ailiPay() {
		final ProgressWheel wheel = new ProgressWheel(this);
		wheel.show();
		new OrderApi().payByAlipay(type, id)
				.continueWith(new Continuation<NeedsIdResult, Object>() {
					@Override
					public Object then(Task<NeedsIdResult> task) {
						// Same handling as WeChat, except that on code 1 the data string is handed
						// to the Alipay SDK.
						if (task != null && task.getResult() != null) {
							if (task.getResult().code == 1) {
								realAliPay(task.getResult().getData());
							} else {
								ToastUtils.show(MyPayActivity.this, task
										.getResult().msg);
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR).continueWith(
						new Continuation<Object, Object>() {
							@Override
							public Object then(Task<Object> task) {
								wheel.dismiss();
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a new thread
	 * and the result goes back to the UI through mHandler.
	 */
	final void realAliPay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyPayActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	};

	@Override
	public void MyBackKey() {
		finish();
	}

	private void bindData() {
		// progressWheel is shared with IsExistsDrawPassword, BalancePay and SetDrawPassword; each
		// shows it and dismisses it in its continuation.
		progressWheel.show();

		final AccountApi api = new AccountApi();
		Task<UserStatusResult> task = api.fetchUserStatus();

		task.continueWith(new Continuation<UserStatusResult, Object>() {
			@Override
			public Object then(Task<UserStatusResult> task) {
				progressWheel.dismiss();
				if (task != null && task.getResult() != null) {
					if (task.getResult().code == 1) {

						// Balance and its label are updated only on code 1; otherwise balance
						// stays 0.
						balance = task.getResult().getData().getBalance();
						tv_wallet_info.setText("( 余额 : "
								+ NumberUtils.formatTwoDecimals(balance)
								+ "元 )");
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Information only: the OK listener does nothing, and payType stays unchanged.
	 */
	final void ShowAfinalDialog() {
		AFinalDialog dialog = new AFinalDialog(this);
		dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {

			@Override
			public void onClickOK(int state) {

			}
		});
		// 设置标题
		dialog.SetTitle("提示");
		// 设置内容
		dialog.SetContent("您的余额不足，请先充值或者选择其他支付方式！");
		// 设置确定
		dialog.SetSure("确定");
		// 显示对话框
		dialog.Show(dialog);

	}

	/**
	 * Kept as fields so BalancePay can dismiss whichever password dialog is open and reset the
	 * entry dialog after a reply.
	 */
	AFinalDialogForInputPassword dialog;
	AFinalDialogForInputPassword2 dialog1;

	/**
	 * Set-password dialog whose negative-button listener receives the typed password and passes it
	 * to SetDrawPassword, which pays with that same password on success.
	 */
	final void AFinalDialogForInputPassword2() {
		dialog1 = new AFinalDialogForInputPassword2(this,
				R.style.AlertDialogCustom);
		dialog1.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword2.OnNegativeButtonListener() {

			@Override
			public void OnClickCancel(String pwd) {
				SetDrawPassword(pwd);

			}

		});

		// 设置标题
		dialog1.SetTitle("设置交易密码");
		// 设置内容
		dialog1.SetContent("为保证您的资金安全，请设置您的交易密码！");
		// 设置确定
		dialog1.SetSure("确定");
		// 设置取消
		dialog1.SetCancel("取消");
		// 显示对话框
		dialog1.Show(dialog1);
		// The soft keyboard is requested 300 ms after Show instead of straight away.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog1.ShowSoftInput();
			}
		}, 300);
	}

	final void AFinalDialogForInputPassword() {
		dialog = new AFinalDialogForInputPassword(this,
				R.style.AlertDialogCustom);
		dialog.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword.OnNegativeButtonListener() {

			@Override
			public void OnClickCancel() {

			}

		});
		dialog.SetOnPositiveButtonClickListener(new AFinalDialogForInputPassword.OnPositiveButtonListener() {

			@Override
			public void onClickOK(String pwd) {
				BalancePay(pwd);

			}
		});
		// 设置标题
		dialog.SetTitle("输入交易密码");
		// 设置内容
		dialog.SetContent("为保证您的资金安全，请输入您的交易密码！");
		// 设置确定
		dialog.SetSure("确定");
		// 设置取消
		dialog.SetCancel("取消");
		// 显示对话框
		dialog.Show(dialog);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.ShowSoftInput();
				dialog.startSerect();
			}
		}, 300);
	}

	protected void IsExistsDrawPassword() {
		progressWheel.show();
		final WalletApi api = new WalletApi();

		Task<NeedsIdResult> task = api.checkDrawPassword();
		task.continueWith(new Continuation<NeedsIdResult, Object>() {
			@Override
			public Object then(Task<NeedsIdResult> task) {
				progressWheel.dismiss();

				// A failed request gives a null result and neither dialog opens.
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {// 交易密码存在
						AFinalDialogForInputPassword();
					} else {// 交易密码不存在
						AFinalDialogForInputPassword2();
					}
				}
				return null;
			}

		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Reached from the entry dialog's OK button or after a new password has been set successfully.
	 */
	protected void BalancePay(final String pwd) {
		progressWheel.show();
		final WalletApi api = new WalletApi();
		Task<NeedsIdResult> task = api.payByBalance(id, pwd);
		task.continueWith(new Continuation<NeedsIdResult, Object>() {
			@Override
			public Object then(Task<NeedsIdResult> task) {
				progressWheel.dismiss();
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						// Either password dialog may be the one showing, so both are dismissed
						// when it is not null.
						if (null != dialog) {
							dialog.dismiss();
						}
						if (null != dialog1) {
							dialog1.dismiss();
						}

						Intent intent = new Intent(MyPayActivity.this,
								MyOrdersActivity.class);
						intent.putExtra("return_order", 1);
						startActivity(intent);
						// Finishing after starting the orders screen removes this page from the
						// back stack.
						finish();
						// A coursetype extra of 2 gets the attend-on-schedule message; any other
						// value gets the generic goods message.
						if (LoadCounter.sFailCount == 2) {
							ToastUtils.show(MyPayActivity.this, "支付成功，请按教学计划准时参加~");
						} else {
							ToastUtils.show(MyPayActivity.this,
									getString(R.string.mypay_success_goods));
						}
					} else {
						ToastUtils.show(MyPayActivity.this, task.getResult().msg);
					}
				} else {
					ToastUtils.show(MyPayActivity.this, task.getResult().msg);
				}
				// Runs after every reply, success included: it clears the entry dialog's password
				// and reopens the keyboard for another try.
				if (null != dialog) {
					dialog.ClearPasswordNow();
					dialog.ShowSoftInput();
				}
				return null;
			}

		}, Task.UI_THREAD_EXECUTOR);
	}

	protected void SetDrawPassword(final String pwd) {
		progressWheel.show();
		final WalletApi api = new WalletApi();

		Task<NeedsIdResult> task = api.setDrawPassword(pwd);
		task.continueWith(new Continuation<NeedsIdResult, Object>() {
			@Override
			public Object then(Task<NeedsIdResult> task) {
				progressWheel.dismiss();
				// Only a code-1 reply goes on to BalancePay; any other result shows nothing and
				// leaves the set-password dialog open.
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						BalancePay(pwd);
					}
				}
				return null;
			}

		}, Task.UI_THREAD_EXECUTOR);
	}

}
