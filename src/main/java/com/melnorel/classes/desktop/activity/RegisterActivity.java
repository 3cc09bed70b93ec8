package com.melnorel.classes.desktop.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.desktop.activity.student.RegisterProfileActivity;
import com.melnorel.classes.desktop.activity.teacher.RegisterProfileOneActivity;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 *类说明：注册页面
 */

@SuppressWarnings("deprecation")
public class RegisterActivity extends BaseActivity implements TextWatcher,
		OnClickListener {

	/**
	 * Package-private so the listener classes in this package can reach these views.
	 */
	Button btn_register = null;
	Button btnSendCode = null;
	EditText etUserName = null;
	EditText etPassword = null;
	EditText etValidateCode = null;
	TextView tvClear = null;

	/**
	 * 监听短信验证码
	 */
	private IntentFilter filter;
	private BroadcastReceiver smsReceiver;
	private RegisterActivity$SmsObserver smsObserver;
	/**
	 * Matches a digit run not touching other digits. find() takes the first one, so "code 4821,
	 * valid 5 min" gives "4821".
	 */
	private String patternCoder = "(?<!\\d)\\d+(?!\\d)";
	/**
	 * A literal keyword. patternCode2 returns it when present and null otherwise, so it only
	 * serves as a content check.
	 */
	private String patternCoder2 = "学堂通";
	ProgressWheel progress = null;
	/**
	 * Set from the "select_role" extra: 1 for teacher, 2 for parent (the default).
	 */
	private Integer roleType = -1;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onEndCreate(savedInstanceState);
		initRole();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		progress = new ProgressWheel(this);

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);

		etUserName = (EditText) findViewById(R.id.et_register_username);
		etPassword = (EditText) findViewById(R.id.et_register_password);
		etValidateCode = (EditText) findViewById(R.id.et_register_validate_code);

		tvClear = (TextView) findViewById(R.id.tv_register_phone_clear);
		tvClear.setOnClickListener(this);

		setTitle(this.getString(R.string.zhuce));// 标题

		showPreImage();

		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new RegisterActivity$1(this);
		// SMS_INBOX and smsHandler are declared below, but field initializers run at construction,
		// so both are already set here. The observer covers descendant URIs (true) and is
		// unregistered in onDestroy.
		smsObserver = new RegisterActivity$SmsObserver(this, this, smsHandler);
		getContentResolver().registerContentObserver(SMS_INBOX, true,
				smsObserver);
	}

	private void initRole() {
		roleType = getIntent().getIntExtra("select_role", 2);
		// Teachers (1) skip the school section and see the confirm block instead.
		if (roleType == 1) {
			findViewById(R.id.divSchool).setVisibility(View.GONE);
			findViewById(R.id.divConfirm).setVisibility(View.VISIBLE);
		}

	}

	private Uri SMS_INBOX = Uri.parse("content://sms/");
	public Handler smsHandler = new RegisterActivity$2(this);

	/**
	 * 注册逻辑
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131231315:
			finish();
			break;
		case R.id.tv_register_phone_clear:
			etUserName.setText("");
			tvClear.setVisibility(View.GONE);
			etUserName.requestFocus();
			break;
		case R.id.btn_register:
			// Only phone and code are required; the password may be empty.
			if (etUserName.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.enter_phone),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (etValidateCode.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.enter_validate_code),
						Toast.LENGTH_SHORT).show();
				return;
			}
			register(etUserName.getText().toString(), etValidateCode.getText()
					.toString(), etPassword.getText().toString(), roleType);
			break;

		case R.id.btnSendCode:
			// The label doubles as a state flag. A request goes out only while it reads
			// get_code_txt, which RegisterActivity$3 restores.
			if (btnSendCode.getText().equals(getString(R.string.get_code_txt))) {
				if (etUserName.getText().toString().equals("")) {
					ToastUtils.showToast(this,
							getString(R.string.registeraction_yonghuming_null));
					return;
				}

				// The label is changed before the request, so repeated taps are ignored until the
				// reply arrives.
				btnSendCode.setBackgroundResource(R.drawable.btn_bg_default);
				btnSendCode.setText(getString(R.string.code_is_send));

				AccountApi api = new AccountApi();
				api.checkIdentifyingCode(etUserName.getText().toString(),
						String.valueOf(1))
						.continueWith(new RegisterActivity$3(this), Task.UI_THREAD_EXECUTOR);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Shows the clear button only while the text is non-empty.
		if (!TextUtils.isEmpty(s.toString())) {
			tvClear.setVisibility(View.VISIBLE);
		} else {
			tvClear.setVisibility(View.GONE);
		}
	}

	/**
	 * Second step, after completeRegistration succeeds. Sends the returned dtoken with an empty
	 * third argument. The wheel stays up until RegisterActivity$4 finishes.
	 */
	public void tryToLogin(final String mobile, String dtoken) {
		AccountApi api = new AccountApi();
		progressShow();
		api.register(mobile, dtoken, "").continueWith(
				new RegisterActivity$4(this, mobile), Task.UI_THREAD_EXECUTOR);
	}

	public void progressShow() {
		progress.show();
	}

	public void progressDismiss() {
		progress.dismiss();
	}

	/**
	 * Sends phone, code, password, role and the TelephonyManager device id. The result goes to
	 * RegisterActivity$5 on the UI thread.
	 */
	public void register(final String mobile, String authCode, String password,
			Integer userType) {
		AccountApi api = new AccountApi();
		progressShow();
		api.completeRegistration(
				mobile,
				authCode,
				password,
				userType,
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId()).continueWith(
				new RegisterActivity$5(this, mobile), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 注册成功后进入个人信息页面
	 */
	final void showProfileDialog() {
		// Teachers (roleType 1) go to RegisterProfileOneActivity, everyone else to
		// RegisterProfileActivity. tabId is passed on, defaulting to 0.
		Intent intent = new Intent();
		if (roleType == 1)
			intent.setClass(RegisterActivity.this, RegisterProfileOneActivity.class);
		else
			intent.setClass(RegisterActivity.this, RegisterProfileActivity.class);
		intent.putExtra("tabId", getIntent().getIntExtra("tabId", 0));
		startActivity(intent);
	}

	/***
	 * 匹配短信中间的验证码
	 * 
	 * @param patternContent
	 */
	final String patternCode(String patternContent) {
		// Returns null for empty content or when no digits are found.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern pattern = Pattern.compile(patternCoder);
			Matcher matcher = pattern.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	final String patternCode2(String patternContent) {
		// Returns the keyword itself when found, otherwise null.
		String patternCode = null;

		if (!TextUtils.isEmpty(patternContent)) {
			Pattern pattern = Pattern.compile(patternCoder2);
			Matcher matcher = pattern.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	/**
	 * 读取短信内容
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();

		String where = " read=" + "?";
		// Newest unread inbox message only (read=0, date desc). managedQuery leaves the cursor to
		// the activity, so it is not closed here.
		Cursor cur = managedQuery(Uri.parse("content://sms/inbox"), null,
				where, new String[] { "0" }, "date desc");
		if (null == cur)
			return;
		// Only the first row is checked, so an older unread code is ignored.
		if (cur.moveToNext()) {
			cur.getString(cur.getColumnIndex("address"));// 手机号
			cur.getString(cur.getColumnIndex("person"));// 联系人姓名
			String body = cur.getString(cur.getColumnIndex("body"));
			// 这里我是要获取自己短信服务号码中的验证码~~
			if (!TextUtils.isEmpty(patternCode2(body))) {
				String code = patternCode(body);
				if (!TextUtils.isEmpty(code)) {
					etValidateCode.setText(code);
				}
			}
		}
	}
}
