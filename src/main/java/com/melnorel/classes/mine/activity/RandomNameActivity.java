/*
 * Lets the user view, regenerate and save their anonymous random name. onEndCreate shows the name
 * from the cached session user at once, then initData refreshes it from the server. A click on
 * tv_my_random_info fetches a new suggested name and stores it only in the local session. The save
 * button (tv_next) sends the displayed name to the server and, on success, returns it to the
 * caller with result code 102. Each request shows the shared ProgressWheel and dismisses it in a
 * second continuation on the UI thread.
 */
package com.melnorel.classes.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.CommonResult;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.mine.request.CommonApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;

public class RandomNameActivity extends BaseActivity implements View.OnClickListener {

    TextView tvRandomName = null;
    TextView tvRandomInfo = null;
    ProgressWheel progress = null;


    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout is set before super.onEndCreate. The toolbar field used below is read only
        // after that call.
        setContentView(R.layout.activity_random_name);
        super.onEndCreate(savedInstanceState);
        setTitle(getString(R.string.txt_title_random_name));
        showPreImage();
        setPreImageClick(this);
        tvRandomName = (TextView) findViewById(R.id.tv_main_bottom_text);
        tvRandomInfo = (TextView) findViewById(R.id.tv_my_random_info);

        UserInfoResult.UserInfo userInfo = UserSession.getUserInfo();

        // Shows the cached name right away. initData may replace it once the server replies.
        if (userInfo != null) {
            tvRandomName.setText(userInfo.getRandomName());
        }

        // The click listener is attached only when the layout contains this view.
        if(tvRandomInfo != null){
            tvRandomInfo.setOnClickListener(this);
        }

        setNextButtonClick(this);
        setNextButtonText(getString(R.string.btn_save));
        toolbar.getLeftImage().setOnClickListener(this);

        // One wheel is shared by every request made from this screen.
        progress = new ProgressWheel(this);
        initData();
    }

    private void initData() {
        progress.show();
        AccountApi api = new AccountApi();
        api.fetchUserInfo()
                .continueWith(new Continuation<UserInfoResult, Object>() {
                    @Override
                    public Object then(Task<UserInfoResult> task) {

                        // Only a code of 1 changes the text. A null result or any other code
                        // leaves the cached name on screen.
                        if (task.getResult() == null) {

                        } else if (task.getResult().code == 1) {

                            if(StringUtils.isNotEmpty(task.getResult().getUserInfo().getRandomName())){
                                tvRandomName.setText(task.getResult().getUserInfo().getRandomName());
                            }else{
                                // An empty name from the server shows the "not set" placeholder
                                // instead of a blank field.
                                tvRandomName.setText("未设置");
                            }


                        } else {

                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) {

                        // continueWith runs whether the previous step succeeded or failed, so the
                        // wheel is dismissed in every case.
                        progress.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:

                progress.show();
                progress.setMessage(getString(R.string.txt_setting_success));

                HashMap<String, String> partmants = new HashMap<String, String>();
                // The server field is "randomname", and its value is whatever name is currently
                // displayed.
                partmants.put("randomname", tvRandomName.getText().toString());

                AccountApi api = new AccountApi();
                api.updateUserInfo(partmants)
                        .continueWith(new Continuation<BaseResult, Task<BaseResult>>() {
                            @Override
                            public Task<BaseResult> then(Task<BaseResult> task) {

                                BaseResult result = task.getResult();

                                if (result == null) {

                                } else if (result.code == 1) {

                                    // The caller reads the "randomName" extra when the result code
                                    // is 102.
                                    Intent intent = new Intent();
                                    intent.putExtra("randomName", tvRandomName.getText().toString());

                                    RandomNameActivity.this.setResult(102, intent);
                                    RandomNameActivity.this.finish();
                                    // A non-null return marks success for the next step, which
                                    // then shows the "done" toast. The null result and error-code
                                    // paths return null and get no toast.
                                    return Task.forResult(result);

                                } else {
                                    // A code other than 1 shows the server's message and keeps the
                                    // screen open.
                                    ToastUtils.show(App.getInstance(), result.msg);
                                }
                                return null;
                            }

                        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Task<BaseResult>, Object>() {
                    @Override
                    public Object then(Task<Task<BaseResult>> task) {

                        if (task.getResult() != null) {
                            ToastUtils.show(RandomNameActivity.this, "设置完成!");
                        }
                        progress.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);


                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_my_random_info:
                //修改匿名名称
                progress.show();
                progress.setMessage(getString(R.string.txt_setting_success));
                CommonApi commonApi = new CommonApi();
                commonApi.fetchCommonResult()
                        .continueWith(new Continuation<CommonResult, Object>() {
                            @Override
                            public Object then(Task<CommonResult> task) {
                                CommonResult result = task.getResult();
                                if(result != null){
                                    if(result.code == 1){

                                        tvRandomName.setText(result.getData().getName());

                                        // Keeps the session in step, so later screens that read
                                        // UserSession see the new name.
                                        UserInfoResult.UserInfo user = UserSession.getUserInfo();
                                        user.setRandomName(result.getData().getName());
                                        UserSession.saveUserInfo(user);


                                    }else {
                                        ToastUtils.show(RandomNameActivity.this, result.msg);
                                    }
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) {
                        progress.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);


                break;
            default:
                break;
        }
    }
}
