/*
 * Runs the withdrawal flow: it lists the user's bound 支付宝 and 微信 accounts, then moves the amount
 * to a withdrawal request. Loading calls GetWallet, which fills both rows from the pay-card list.
 * Tapping a row without a card number opens a binding screen. Tapping a row with a card number
 * walks a fixed chain on the UI thread. IsExistsDrawPassword decides which password dialog to
 * show, SetDrawPassword or ApplyMoney submits, and IsSuccess opens WithdrawCashActivity or an
 * error dialog. Row index 0/1 becomes server type 1/2 on the way in and goes back to 0/1 on the
 * way out.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.PaycardListResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.AFinalDialogForInputPassword;
import com.melnorel.classes.widget.AFinalDialogForInputPassword2;
import com.melnorel.classes.widget.ProgressWheel;

public class PaymentTermsActivity extends BaseActivity implements View.OnClickListener{
	//支付宝
		private TextView tv_paid_user;
		private TextView tv_paid_user_number;
		//微信
		private TextView tv_weixin_user;
		private TextView tv_weixin_user_number;
		//提示语
		private TextView tv_terms;
		private RelativeLayout rl_weixin, rl_paid;
		
		/**
		 * Both amounts come from the launching intent and are passed unchanged to every screen
		 * opened from here; only getMoney is parsed and submitted by ApplyMoney.
		 */
		private String money;
		private String getMoney;
		
		/**
		 * Held as fields so the async callbacks in ApplyMoney can dismiss or reset whichever
		 * password dialog is open.
		 */
		AFinalDialogForInputPassword dialog;
		AFinalDialogForInputPassword2 dialog1;
		ProgressWheel progressWheel;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public void onEndCreate(Bundle savedInstanceState) {
			// The layout must be set before init runs, because init looks up every view with
			// findViewById.
			setContentView(R.layout.activity_payment_terms);
			super.onEndCreate(savedInstanceState);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			init();
			setData();
		}
		public void init(){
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
		public void setData(){
			showPreImage();
			setPreImageClick(this);
			Intent intent = getIntent();
			money = intent.getStringExtra("money");
			getMoney = intent.getStringExtra("getMoney");
			setTitle("提现");
			tv_terms.setText("请选择提现方式");
			GetWallet();
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_left_button:
				finish();
				break;
			case R.id.rl_paid:
				DoNext(0);
				break;
			case R.id.rl_weixin:
				DoNext(1);
				break;
			default:
				break;
		}
	}
		/**
		 * An empty card-number label means nothing was bound for that row, so the user is sent to
		 * bind one first. Otherwise type is shifted by one: tapping the 微信 row gives DoNext(1),
		 * which calls IsExistsDrawPassword(2).
		 */
		public void DoNext(int type){
			
			if(type==0){
				UserSession.getCurrentUser();
				// The label is empty when UpdateUI found no 支付宝 entry or GetWallet failed.
				if(tv_paid_user_number.getText().toString().equals(""))
				{
					Intent intent = new Intent(this,BindingAccountActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("getMoney", getMoney);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				else
				{
					IsExistsDrawPassword(type+1);
				}
			}else if(type==1){
				if(tv_weixin_user_number.getText().toString().equals(""))
				{
					Intent intent = new Intent(this,BindingAccountWeixinActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("getMoney", getMoney);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				else
				{
					IsExistsDrawPassword(type+1);
				}
			}
		}
		/**
		 * Fills both account rows; a null result or code 0 leaves them empty, which makes DoNext
		 * route to the binding screens.
		 */
		protected void GetWallet(){
			progressWheel.show();
			new WalletApi().fetchPaycardList().continueWith(new Continuation<PaycardListResult, Object>() {
				@Override
				public Object then(Task<PaycardListResult> task) throws Exception {
					progressWheel.dismiss();
					if (task.getResult() == null) {
						return null;
					} else {
						PaycardListResult result = task.getResult();
						switch (result.code) {
							case 1:
								UpdateUI(task);
								break;
							case 0:
								break;
						}
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}	
		/**
		 * Entries are matched by exact pay-mode name and other names are ignored; if two entries
		 * share a name, the later one overwrites the earlier in the labels.
		 */
		protected void UpdateUI(Task<PaycardListResult> task){
			for(int i = 0;i<task.getResult().getData().size();i++)
			{
				if(task.getResult().getData().get(i).getPaymodename().equals("支付宝"))
				{
					tv_paid_user.setText(task.getResult().getData().get(i).getHoldername());
					tv_paid_user_number.setText(task.getResult().getData().get(i).getCardno());
				}
				else if(task.getResult().getData().get(i).getPaymodename().equals("微信"))
				{
					tv_weixin_user.setText(task.getResult().getData().get(i).getHoldername());
					tv_weixin_user_number.setText(task.getResult().getData().get(i).getCardno());
				}
			}
			progressWheel.dismiss();
		}
		/**
		 * type is the row index (0 or 1), not the server type; sus 1 means success and 0 failure.
		 * The name and card number forwarded are read back from the labels UpdateUI filled.
		 */
		public void IsSuccess(int type,int sus,String msg){
			if(1==sus)
			{
				Intent intent = new Intent(this,WithdrawCashActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("getMoney", getMoney);
				if(type==0)
				{
					intent.putExtra("username", tv_paid_user.getText().toString());
					intent.putExtra("cardno", tv_paid_user_number.getText().toString());
				}
				else if(type==1)
				{
					intent.putExtra("username", tv_weixin_user.getText().toString());
					intent.putExtra("cardno", tv_weixin_user_number.getText().toString());
				}
				intent.putExtra("type", type);
				startActivity(intent);
			}else if(0==sus){
				showErrorInfo(msg);
			}
		}
		//显示错误信息
		protected void showErrorInfo(String msg){
			// The OK listener is empty, so the dialog only shows msg and the user stays on this
			// screen.
			AFinalDialog dialog = new AFinalDialog(PaymentTermsActivity.this);
			dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {

				@Override
				public void onClickOK(int id) {
					
				}
			});
					
			dialog.SetTitle("提示");
			dialog.SetContent(msg);
			dialog.SetSure("确定");
			dialog.Show(dialog);
		}
		/**
		 * type is the server type (1 or 2). getMoney must hold a numeric string, because
		 * Double.parseDouble throws before any request is sent otherwise.
		 */
		protected void ApplyMoney(final int type,final String password){
			progressWheel.show();
			new WalletApi().applyWithdraw(Double.parseDouble(getMoney), type, password).continueWith(new Continuation<BaseResult, Object>() {
				@Override
				public Object then(Task<BaseResult> task) throws Exception {
					progressWheel.dismiss();
					// A null result counts as failure: for example, type 2 calls IsSuccess(1,0,"")
					// and shows an empty error dialog.
					if (task.getResult() == null) {
						if(dialog!=null)
							dialog.dismiss();
						if(type==1)
						{
							
							IsSuccess(0,0,"");
						}
						else if(type==2)
						{
							
							IsSuccess(1,0,"");
						}
						return null;
					} else {
						BaseResult result = task.getResult();
						switch (result.code) {
							case 1:
								if(dialog!=null)
									dialog.dismiss();
								if(dialog1!=null)
									dialog1.dismiss();
								// Server type is mapped back to the row index, so type 2 reports
								// success for the 微信 row.
								if(type==1)
								{
									IsSuccess(0,1,"");
								}
								else if(type==2)
								{
									IsSuccess(1,1,"");
								}
								break;
							// Code -16 keeps the password dialog open, clears the typed password
							// and reopens the keyboard so the user can retry. The server message
							// is shown as a toast.
							case -16:
								if(dialog!=null)
								{
									dialog.ClearPasswordNow();
									dialog.ShowSoftInput();
								}
								ToastUtils.show(PaymentTermsActivity.this, result.msg);
								break;
							default:
								if(dialog!=null)
									dialog.dismiss();
								if(type==1)
								{
									IsSuccess(0,0,result.msg);
								}
								else if(type==2)
								{
									IsSuccess(1,0,result.msg);
								}
								break;
						}
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}

		
		/**
		 * Shown when no withdrawal password exists yet. The text submitted through the
		 * negative-button listener is sent to SetDrawPassword along with the server type.
		 */
		final void AFinalDialogForInputPassword2(final int type){
			
			dialog1 = new AFinalDialogForInputPassword2(this,R.style.MyDialogForInputPassword);
			dialog1.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword2.OnNegativeButtonListener() {

				@Override
				public void OnClickCancel(String password) {
					SetDrawPassword(password,type);
				}
			});
		
			dialog1.SetTitle("设置交易密码");
			dialog1.SetContent("为保证您的资金安全，请设置您的交易密码！");
			dialog1.SetSure("确定");
			dialog1.SetCancel("取消");
			dialog1.Show(dialog1);
			
			// The keyboard is requested 300 ms later through a main-thread Handler, so it runs
			// after Show has returned.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					dialog1.ShowSoftInput();
				}
				
			}, 300);
		}
		
		/**
		 * Asks for the existing password; confirming passes the text straight to ApplyMoney with
		 * the same server type.
		 */
		final void AFinalDialogForInputPassword(final int type){
			
			dialog = new AFinalDialogForInputPassword(this,R.style.MyDialogForInputPassword);
			dialog.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword.OnNegativeButtonListener() {

				@Override
				public void OnClickCancel() {
					
				}
			});
			dialog.SetOnPositiveButtonClickListener(new AFinalDialogForInputPassword.OnPositiveButtonListener() {
				
				@Override
				public void onClickOK(String password) {
					
					ApplyMoney(type,password);
				}
			});
			dialog.SetTitle("输入交易密码");
			dialog.SetContent("为保证您的资金安全，请输入您的交易密码！");
			dialog.SetSure("确定");
			dialog.SetCancel("取消");
			dialog.Show(dialog);
			
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					dialog.ShowSoftInput();
					dialog.startSerect();
				}
				
			}, 300);
		}
		
		/**
		 * A code of 1 leads to the enter-password dialog; any other non-null code leads to the
		 * set-password dialog. A null result shows neither.
		 */
		protected void IsExistsDrawPassword(final int type){
			progressWheel.show();
			new WalletApi().checkDrawPassword().continueWith(new Continuation<NeedsIdResult, Object>() {
				@Override
				public Object then(Task<NeedsIdResult> task) throws Exception {
					progressWheel.dismiss();
					if (task.getResult() == null) {
						return null;
					} else {
						NeedsIdResult result = task.getResult();
						switch (result.code) {
							case 1:
								AFinalDialogForInputPassword(type);
								break;
							default:
								AFinalDialogForInputPassword2(type);
								break;
						}
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
		
		/**
		 * On code 1 the new password is reused at once for ApplyMoney, so the user does not type
		 * it a second time.
		 */
		protected void SetDrawPassword(final String password,final int type){
			progressWheel.show();
			new WalletApi().setDrawPassword(password).continueWith(new Continuation<NeedsIdResult, Object>() {
				@Override
				public Object then(Task<NeedsIdResult> task) throws Exception {
					progressWheel.dismiss();
					if (task.getResult() == null) {
						return null;
					} else {
						NeedsIdResult result = task.getResult();
						switch (result.code) {
							case 1:
								ApplyMoney(type,password);
								break;
							case 0:
								break;
						}
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
}
