/*
 * Resets an account password with a mobile number, a verification code and a new password, then
 * signs the user in with that new password. onEndCreate reads the "from" extra and builds the
 * views, and onClick dispatches the title-bar buttons, the clear icon and the send-code button by
 * view id. On a successful reset, findPassword either closes the screen (when "from" is 103) or
 * calls tryToLogin. tryToLogin fills UserSession, logs into IM and then opens MainActivity or
 * finishes. AccountApi calls return tasks whose continuations run on the UI thread, so they update
 * views directly.
 */
package com.melnorel.classes.desktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.desktop.api.AuthCodeCountdownTask;
import com.melnorel.classes.entity.IdentifyingCodeResult;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

/**
 * 忘记密码界面
 *
 */
public class FindPasswordActivity extends BaseActivity implements
        android.text.TextWatcher, View.OnClickListener {

    /**
     * Spinner used only around the follow-up login in tryToLogin; the reset request runs without
     * it.
     */
    ProgressWheel progress = null;
    /**
     * Value of the "from" intent extra, 0 when absent; 103 changes the title and makes both the
     * reset path and the login path finish instead of continuing.
     */
    int from;

    private EditText etUserName;
    private TextView tvClear;
    private EditText authCode;
    private EditText password;
    Button btnGetAuthCode;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // initView looks views up by id, so the layout has to be set before it runs.
        setContentView(R.layout.activity_findpwd);
        super.onEndCreate(savedInstanceState);
        from = getIntent().getIntExtra("from", 0);
        initView();
    }

    private void initView() {
        // One layout serves both entry points; only the title depends on the "from" value.
        if (from == 103){
            setTitle(getString(R.string.h_show_exam_result));
        }else{
            setTitle(getString(R.string.h_wangjimima));
        }

        // The back image and the next button both call this activity's onClick, which tells them
        // apart by view id.
        showPreImage();
        setPreImageClick(this);

        setNextButtonText(getString(R.string.h_finish));
        setNextButtonClick(this);

        progress = new ProgressWheel(this);

        etUserName = (EditText) findViewById(R.id.etUserName);
        // The view with id etNewPwd holds the verification code and etPassword holds the new
        // password; onClick passes them to findPassword in that order.
        authCode = (EditText) findViewById(R.id.etNewPwd);
        password = (EditText)findViewById(R.id.etPassword);

        //获取验证码
        btnGetAuthCode = (Button) findViewById(R.id.btnSendCode);
        btnGetAuthCode.setOnClickListener(this);

        //输入框叉叉，用于清空
        tvClear = (TextView) findViewById(R.id.tvClearText);
        tvClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_next:
                // Fields are checked in the order user name, password, code, and only the first
                // empty one is reported; whitespace-only input passes these checks.
                if(etUserName.getText().toString().equals("")){
                    Toast.makeText(FindPasswordActivity.this,getString(R.string.username_empty_error_toast),Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(password.getText().toString().equals("")){
                    Toast.makeText(FindPasswordActivity.this,getString(R.string.empty_password_error_toast),Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(authCode.getText().toString().equals("")){
                    Toast.makeText(FindPasswordActivity.this,getString(R.string.code_empty_error_toast),Toast.LENGTH_SHORT).show();
                    return;
                }
                findPassword(etUserName.getText().toString(),authCode.getText().toString(),password.getText().toString());
                break;

            case R.id.tvClearText:
                etUserName.setText("");
                tvClear.setVisibility(View.GONE);
                etUserName.requestFocus();
                break;
            case R.id.btnSendCode:
                // The button's text doubles as its state: a request is sent only while it shows
                // the send label, so taps while it shows the sending label or any other text do
                // nothing.
                if (btnGetAuthCode.getText().equals(getString(R.string.register_send_code_button_text))) {
                    if (etUserName.getText().toString().equals("")) {
                        Toast.makeText(this, getString(R.string.username_empty_error_toast), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A gray background and the sending label mark the request as in flight until
                    // the continuation restores them.
                    btnGetAuthCode.setBackgroundResource(R.drawable.outside_gray_h);
                    btnGetAuthCode.setText(getString(R.string.register_sending_text));
                    new AccountApi().checkIdentifyingCode(etUserName.getText().toString(), String.valueOf(2)).continueWith(new bolts.Continuation<IdentifyingCodeResult, Object>() {
                        @Override
                        public Object then(bolts.Task<IdentifyingCodeResult> task) {
                            // The button is restored before the result is checked, so it also
                            // recovers when the task has no result.
                            btnGetAuthCode.setBackgroundResource(R.drawable.outside_purple_h);
                            btnGetAuthCode.setText(getString(R.string.register_send_code_button_text));
                            if (task != null && task.getResult() != null) {
                                IdentifyingCodeResult result = task.getResult();
                                // Code 1 counts as success and starts AuthCodeCountdownTask on the
                                // button with 60; any other code shows the server's msg.
                                if (result.code == 1) {
                                    AuthCodeCountdownTask task2 = new AuthCodeCountdownTask(FindPasswordActivity.this, btnGetAuthCode);
                                    task2.execute(60);
                                } else {
                                    Toast.makeText(App.getInstance(), result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
                break;

            case R.id.tvBack:
                close();
                break;
            default:
                break;
        }
    }

    /**
     * On code 1, finishes when from is 103, otherwise shows a success toast and logs in with the
     * same mobile and new password; any other code shows the server's msg. A task with no result
     * gives no feedback.
     */
    public void findPassword(final String mobile,final String authcode,final String passwrodContent){
            new AccountApi().resetPassword(mobile,authcode,passwrodContent).continueWith(new bolts.Continuation<UserInfoResult, Object>() {
                @Override
                public Object then(bolts.Task<UserInfoResult> task) {
                    if (task != null && task.getResult() != null) {
                        UserInfoResult result = task.getResult();
                        if (result.code == 1) {
                            if (from == 103){
                                finish();
                            }else{
                                Toast.makeText(App.getInstance(),getString(R.string.password_reset_success), Toast.LENGTH_SHORT).show();
                                tryToLogin(mobile,passwrodContent);
                            }
                        } else {
                            Toast.makeText(App.getInstance(), result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                }
            }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    public void progressShow(){
        progress.show();
    }

    public void progressDismiss(){
        progress.dismiss();
    }

    /**
     * The spinner is shown before the request and dismissed at the end of the continuation, which
     * every outcome reaches.
     */
    public void tryToLogin(final String userName,final String passWord){
        final String username = userName;
        AccountApi api = new AccountApi();
        progressShow();
        api.loginWithPassword(userName, passWord).continueWith(new bolts.Continuation<UserInfoResult, bolts.Task<UserInfoResult>>() {
            @Override
            public bolts.Task<UserInfoResult> then(bolts.Task<UserInfoResult> task) {
                // A null result and a non-1 code both end with only the spinner dismissed.
                UserInfoResult result = task.getResult();
                if (result != null) {
                    if (result.code == 1) {
                        // The session is filled before the IM login and navigation, so the next
                        // screen can read the user info, mobile and stored key.
                        UserSession.setUserInfo(result.getUserInfo());
                        UserSession.setMobile(username);
                        UserSession.setUserKey(FindPasswordActivity.this, passWord);
                        IM.Login(result.getUserInfo().getId() , result.getUserInfo().getImpd());
                        // Mirrors findPassword: from 103 returns to the caller, and any other
                        // value opens MainActivity.
                        if(from != 103){
                            startNextActivity();
                        }else{
                            finish();
                        }
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("mobile", username);
                    }
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("mobile", username);
                }
                progressDismiss();
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }


    public void startNextActivity(){
        Intent it = new Intent(FindPasswordActivity.this, MainActivity.class);
        // Forwards the tabId extra this screen was launched with, or 0 when it is absent.
        it.putExtra("tabId",getIntent().getIntExtra("tabId", 0));
        startActivity(it);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is visible exactly while the watched text is non-empty.
        if (!TextUtils.isEmpty(s.toString())) {
            tvClear.setVisibility(View.VISIBLE);
        } else {
            tvClear.setVisibility(View.GONE);
        }
    }

    public void close() {
        finish();
    }

}
