/*
 * Login screen that signs in with a mobile number and an SMS verification code, and can copy that
 * code out of incoming messages. The send-code button asks AccountApi for a code and starts a
 * countdown on the button. The login button calls loginByAuthCode; on code 1 it fills UserSession,
 * logs into IM and either opens a profile screen or routes by the "from" extra in afterLogin. A
 * content observer on the SMS provider re-reads the newest unread inbox message on each change.
 * That reader and the SMS broadcast receiver both apply the same test: the message must contain a
 * fixed keyword, and then its first run of digits becomes the code.
 */
package com.melnorel.classes.desktop.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.desktop.api.AuthCodeCountdownTask;
import com.melnorel.classes.desktop.activity.student.RegisterProfileActivity;
import com.melnorel.classes.desktop.activity.teacher.RegisterProfileOneActivity;
import com.melnorel.classes.entity.IdentifyingCodeResult;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc 登录注册的页面
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	Button btnLogin = null;
	
	EditText etUserName = null, etPassword = null;
	TextView tvClear = null;
	Button btnSendCode = null;
    private SmsObserver smsObserver;
    /**
     * Matches a whole run of digits, with no digit just before or after it; for "code 4821 valid 5
     * min", find() returns "4821", the first such run.
     */
    private String patternCoder = "(?<!\\d)\\d+(?!\\d)";
    /**
     * Fixed keyword a message must contain before any digits in it are taken as a code.
     */
    private String patternCoder2 = "师力派";
	ProgressWheel progress = null;


    /**
     * 广播接收器
     */
    private BroadcastReceiver smsReceiver;//广播接受者

    private IntentFilter filter;//配置过滤器

    private Uri SMS_INBOX = Uri.parse("content://sms/");


    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout is set first because the title-bar calls and findViewById lookups below
        // depend on it.
        setContentView(R.layout.f_login);
        super.onEndCreate(savedInstanceState);
        setTitle(getString(R.string.h_kaixindenglu));
        setNextButtonText(getString(R.string.h_self_register));
        setNextButtonClick(this);
        setPreImage(R.drawable.ic_close_b);
        setPreImageClick(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // !
                                                                                                    // 键盘默认不弹起

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        
        tvClear = (TextView) findViewById(R.id.tvClearText);
        tvClear.setOnClickListener(this);
        
        etUserName = (EditText) findViewById(R.id.etUserName);
        // Only the user name field drives the clear icon through afterTextChanged.
        etUserName.addTextChangedListener(this);
        
        // This field carries the verification code: login sends its content to loginByAuthCode,
        // and both SMS readers write the extracted code into it.
        etPassword = (EditText) findViewById(R.id.etPassword);

        btnSendCode = (Button) findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(this);

        progress = new ProgressWheel(this);

        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);//设置优先级
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element of the pdus extra is one raw PDU, and each one is parsed and
                // checked on its own, so a keyword and a code that fall in different parts do not
                // match.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for(Object ob :objs){
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) ob);
                    //得到短信的内容
                    String body = sms.getMessageBody();
                    // Messages with an empty sender address are skipped.
                    if(!TextUtils.isEmpty(sms.getOriginatingAddress())){
                        //获取短信中的验证码
                        if (!TextUtils.isEmpty(patternCode2(body))){
                            String num = patternCode(body);
                            if(!TextUtils.isEmpty(num)){
                                etPassword.setText(num);
                            }
                        }
                    }
                }
            }
        };

        // smsHandler overrides nothing and is created with the activity, so it only makes onChange
        // run on the main thread, where getSmsFromPhone may set etPassword.
        smsObserver = new SmsObserver(this,smsHandler);
        // Passing true also notifies on changes under the root SMS URI, such as new inbox rows.
        this.getContentResolver().registerContentObserver(SMS_INBOX, true,smsObserver);
	}

	@Override
	public void onResume(){
		super.onResume();
	}
  	
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy(){
		// Removes the observer registered in onEndCreate so the provider stops calling back into
		// the destroyed activity.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Dispatches on resultCode, not requestCode: a result of 1 with a non-empty "mobile" extra
	    // fills in the user name.
	    switch (resultCode) {
	    case 1:
	    	String mobile = data.getStringExtra("mobile");
	    	if(!TextUtils.isEmpty(mobile))
	    		etUserName.setText(mobile);
	    	break;
		default:
			break;
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tvClearText:
			etUserName.setText("");
			tvClear.setVisibility(View.GONE);
			etUserName.requestFocus();
			break;

		case R.id.btnSendCode:
            // Sends a request only while the button shows the send label; any other text, such as
            // the sending label, makes the tap do nothing.
            if (btnSendCode.getText().equals(getString(R.string.register_send_code_button_text))) {
                if (etUserName.getText().toString().equals("")) {
                    ToastUtils.showToast(this, getString(R.string.phone_empty_error_toast));
                    return;
                }
                btnSendCode.setBackgroundResource(R.drawable.outside_gray_h);
                btnSendCode.setText(getString(R.string.register_sending_text));
                new AccountApi().checkIdentifyingCode(etUserName.getText().toString(), String.valueOf(2)).continueWith(new bolts.Continuation<IdentifyingCodeResult, Object>() {
                    @Override
                    public Object then(bolts.Task<IdentifyingCodeResult> task) {
                        // Both outcomes first reset the button here. Success hands it to
                        // AuthCodeCountdownTask with 60, while failure re-enables it and restores
                        // the purple background.
                        btnSendCode.setBackgroundResource(R.drawable.outside_gray_h);
                        btnSendCode.setText(getString(R.string.register_send_code_button_text));
                        if (task != null && task.getResult() != null) {
                            IdentifyingCodeResult result = task.getResult();
                            if (result.code == 1) {
                                AuthCodeCountdownTask task2 = new AuthCodeCountdownTask(LoginActivity.this, btnSendCode);
                                task2.execute(60);
                            } else {
                                btnSendCode.setEnabled(true);
                                btnSendCode.setText(getResources().getString(R.string.register_send_code_button_text));
                                btnSendCode.setBackgroundResource(R.drawable.outside_purple_h);
                                Toast.makeText(App.getInstance(), result.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        return null;
                    }
                }, bolts.Task.UI_THREAD_EXECUTOR);
            }
            break;

		case R.id.btn_next:
            // The next button opens SelectRoleActivity and forwards the tabId extra, 0 when
            // absent.
            Intent it = new Intent(LoginActivity.this, SelectRoleActivity.class);
            it.putExtra("tabId",getIntent().getIntExtra("tabId", 0));
            startActivity(it);
			break;
		case R.id.tvBack:
			finish();
			break;
		case R.id.btnLogin:
			final String userName = etUserName.getText().toString();
            String password = etPassword.getText().toString();
            // The non-short-circuit | evaluates both checks; either field being empty blocks the
            // request.
            if (TextUtils.isEmpty(userName) | TextUtils.isEmpty(password)) {
                Toast.makeText(App.getInstance(), getString(R.string.input_not_valid), Toast.LENGTH_SHORT).show();
            } else {
                progress.show();
                new AccountApi().loginByAuthCode(userName, password).continueWith(new bolts.Continuation<UserInfoResult,bolts.Task<UserInfoResult>>() {

					@Override
					public bolts.Task<UserInfoResult> then(bolts.Task<UserInfoResult> task) {

                        UserInfoResult result = task.getResult();
                        if(result!=null){

                           if(result.code==1){
	                           UserSession.setUserInfo(result.getUserInfo());
	                           UserSession.setMobile(userName);
	                           // Unlike the password login, this path stores the dtoken from the
	                           // result rather than a password key.
	                           UserSession.setDtoken(result.getUserInfo().getDtoken());

	                           IM.Login(result.getUserInfo().getId(), result.getUserInfo().getImpd());

	                           // An isupdateinfo of "0" opens a profile screen instead of
	                           // afterLogin; showProfileDialog picks that screen from
	                           // UserSession.getRole().
	                           if(result.getUserInfo().getIsupdateinfo().equals("0")){
	                        	   showProfileDialog();
	                           }else{
	                        	   afterLogin();
	                           }
                           }else{
                        	   Toast.makeText(App.getInstance(), getString(R.string.h_loginerror),
   									Toast.LENGTH_SHORT).show();
                           }
                        }
                        // Reached whether the result was null, a failure or a success, so the
                        // spinner always closes.
                        progress.dismiss();
						return null;
					}
                	
                }, bolts.Task.UI_THREAD_EXECUTOR);
            }
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s.toString())) {
			tvClear.setVisibility(View.VISIBLE);
		} else {
			tvClear.setVisibility(View.GONE);
		}
	}
	
	final void showProfileDialog(){

			Intent intent = new Intent();
			// Role 1 opens RegisterProfileOneActivity from the teacher package; any other role
			// opens RegisterProfileActivity from the student package.
			if(UserSession.getRole()==1){
				intent.setClass(this, RegisterProfileOneActivity.class);
			}else{
				intent.setClass(this,
						RegisterProfileActivity.class);
			}
			startActivity(intent);

	}

    /**
     * 登录成功后根据来源跳转
     */
	protected void afterLogin(){
        Intent intent = getIntent();
        // from 0, also the value when the extra is absent, opens MainActivity with tabId. 127
        // returns result 107 with the launching intent and finishes. 133 does the same for role
        // type 1 and otherwise opens MainActivity without tabId. Any other value leaves the user
        // on this screen.
        int from = intent.getIntExtra("from", 0);
        switch (from) {
            case 0: {
                Intent it = new Intent(this, MainActivity.class);
                it.putExtra("tabId",getIntent().getIntExtra("tabId",0) );
                startActivity(it);
                break;
            }
             case 127: {
                setResult(107, intent);
                finish();
                break;
            }
            case 133:{
                if(UserSession.getUserInfo().getRoleType()==1){
                    setResult(107, intent);
                    finish();
                }else{
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            }

        }
		
	}

    public Handler smsHandler = new Handler(){

    };

	/**
	 * Returns the first digit run in content, or null when content is empty or has no digits; the
	 * pattern is compiled anew on each call.
	 */
	final String patternCode(String content){
        String result = null;
        if(!TextUtils.isEmpty(content)){
            Pattern p1=Pattern.compile(patternCoder);
            Matcher m1=p1.matcher(content);

            if(m1.find()){
                result = m1.group();
            }
        }
        return result;
    }

    /**
     * Returns the keyword itself when content contains it, else null; callers only test the result
     * for emptiness.
     */
    final String patternCode2(String content){
        String result = null;
        if(!TextUtils.isEmpty(content)){
            Pattern p1=Pattern.compile(patternCoder2);
            Matcher m1=p1.matcher(content);

            if(m1.find()){
                result = m1.group();
            }
        }
        return result;
    }

    /**
     * Queries unread inbox messages newest first and inspects only the first row. If that row
     * lacks the keyword or digits, nothing is filled, even if an older unread message has them.
     */
    public void getSmsFromPhone() {

        ContentResolver cr = this.getContentResolver();
        String where = " read=?";
        String[] where_args = new String[] {"0"};
//                /address、person、body、date：短信的接收者、是谁的短信不确定、内容、发送时间
        Cursor cur = managedQuery(Uri.parse("content://sms/inbox"), null, where, where_args, "date desc");
        if(cur != null){
            if (cur.moveToNext()) {
                String address = cur.getString(cur.getColumnIndex("address"));//接收着
                String person = cur.getString(cur.getColumnIndex("person"));//是谁的短信不确定
                final String body = cur.getString(cur.getColumnIndex("body"));//内容
                if (!TextUtils.isEmpty(patternCode2(body))){
                    final String num = patternCode(body);
                    if(!TextUtils.isEmpty(num)){
                        etPassword.setText(num);
                    }
                }
            }
        }
      }

    /**
     * Re-reads the inbox through getSmsFromPhone on every change notification; the context
     * argument is not stored.
     */
    class SmsObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }
}
