/*
 * Settings screen that links to the random-name, password, about and version-check pages and
 * handles logout. initControl finds the rows, fills the version label and the cached random name,
 * and shows the random-name row only for teachers. onClick routes each row. The random-name page
 * is started for a result, and onActivityResult puts the returned name in the label when the
 * result code is 102. Logout and the version check each make one AccountApi or VersionApi call and
 * act on it in a UI-thread continuation.
 */
package com.melnorel.classes.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.FindPasswordActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.VersionInformationActivity;
import com.melnorel.classes.desktop.activity.student.AboutUsActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.entity.VersionInfoResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.VersionApi;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

import bolts.Continuation;
import bolts.Task;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 更改随机名称
     */
    LinearLayout ll_my_randomName = null;
    /**
     * 修改密码
     */
    LinearLayout ll_my_password = null;
    /**
     * 帮助
     */
    LinearLayout ll_my_help = null;
    /**
     * 关于我们
     */
    LinearLayout ll_my_aboutus = null;
    /**
     * 检查版本
     */
    LinearLayout ll_my_check_version = null;
    /**
     * 退出登录
     */
    Button btn_logout = null;
    /**
     * 匿名名称view
     */
    View vi_my_randomName = null;
    TextView tv_randomName;

    TextView tvCheckView;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout is set before super.onEndCreate and initControl, so the findViewById calls
        // run against this screen.
        setContentView(R.layout.activity_settings);

        super.onEndCreate(savedInstanceState);


        initControl();
    }

    private void initControl() {

        setTitle(getString(R.string.txt_part_settings));
        showPreImage();


        ll_my_randomName = (LinearLayout) findViewById(R.id.ll_my_randomName);
        ll_my_password = (LinearLayout) findViewById(R.id.ll_my_password);
        ll_my_help = (LinearLayout) findViewById(R.id.ll_my_help);
        ll_my_aboutus = (LinearLayout) findViewById(R.id.ll_my_aboutus);
        ll_my_check_version = (LinearLayout) findViewById(R.id.ll_my_check_version);
        tvCheckView = (TextView) findViewById(R.id.tv_check_version);

        // A version name of 1.2 gives "v1.2", or "v1.2(测试) " in debug mode.
        if (App.isDebugMode()) {
            tvCheckView.setText("v" + AppUtils.getVersionName(this) + "(测试) ");
        } else {
            tvCheckView.setText("v" + AppUtils.getVersionName(this));
        }

        vi_my_randomName = findViewById(R.id.vi_my_randomName);
        tv_randomName = (TextView) findViewById(R.id.tv_main_bottom_text);
        btn_logout = (Button) findViewById(R.id.btn_update_logout);

        // The row and its divider view are toggled together. For non-teachers both are GONE, so
        // the row cannot be reached.
        if (UserSession.isTeacher()) {
            ll_my_randomName.setVisibility(View.VISIBLE);
            vi_my_randomName.setVisibility(View.VISIBLE);
        } else {
            ll_my_randomName.setVisibility(View.GONE);
            vi_my_randomName.setVisibility(View.GONE);
        }


        // Each row gets this activity as its listener only if the layout has that row.
        if (ll_my_password != null) {
            ll_my_password.setOnClickListener(this);
        }

        if (ll_my_randomName != null) {
            ll_my_randomName.setOnClickListener(this);
        }

        if (ll_my_check_version != null) {
            ll_my_check_version.setOnClickListener(this);
        }
        if (ll_my_aboutus != null) {
            ll_my_aboutus.setOnClickListener(this);
        }


        // The label keeps its layout text when the session has no random name.
        if (tv_randomName != null && UserSession.getUserInfo().getRandomName() != null) {
            tv_randomName.setText(UserSession.getUserInfo().getRandomName());
        }

        btn_logout.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code 103. Code 102 is what
        // RandomNameActivity sets after a successful save, with the name in "randomName".
        switch (resultCode) {
            case 102:
                tv_randomName.setText(data.getStringExtra("randomName"));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_my_randomName:
                Intent intentRandom = new Intent(SettingsActivity.this, RandomNameActivity.class);
                // Opened for a result so that onActivityResult can pick up the saved name.
                startActivityForResult(intentRandom, 103);
                break;

            case R.id.ll_my_password:
                Intent intent = new Intent(SettingsActivity.this, FindPasswordActivity.class);
                // Passes 103 as the "from" extra to FindPasswordActivity.
                intent.putExtra("from", 103);
                startActivity(intent);
                break;
            case R.id.ll_my_aboutus:
                Intent aboutUs = new Intent(SettingsActivity.this, AboutUsActivity.class);
                startActivity(aboutUs);
                break;

            case R.id.btn_update_logout: // 退出登录

                UserInfoResult.UserInfo user = UserSession.getUserInfo();
                // The database helper instance is reset before the user check, so this happens
                // even when no user is cached.
                MineDatabaseHelper.resetInstance();
                // With no cached user nothing else happens: no request, no session logout and no
                // navigation.
                if (user != null) {

                    final ProgressWheel progress = new ProgressWheel(this);
                    progress.setMessage(getString(R.string.txt_loging_out));
                    progress.show();
                    // 向服务器发送通知
                    AccountApi api = new AccountApi();
                    // The reply is not inspected, and the next step runs whether the request
                    // succeeds or fails.
                    api.sendAuthCode(user.getId())
                            .continueWith(new Continuation<BaseResult, Object>() {
                                @Override
                                public Object then(Task<BaseResult> task) {

                                    // Clears the session, then opens MainActivity with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
                                    // existing MainActivity in the task.
                                    UserSession.logout();
                                    Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR)
                            .continueWith(new Continuation<Object, Object>() {
                                @Override
                                public Object then(Task<Object> task) {
                                    // The wheel is dismissed in its own step, so it closes even if
                                    // the step above fails.
                                    progress.dismiss();
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                }


                break;
            case R.id.ll_my_check_version:
                //版本更新
                ChekVersion();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the installed version code to the server and acts on the reply. No progress wheel is
     * shown, and a null result is ignored without any message.
     */
    private void ChekVersion() {

        VersionApi api = new VersionApi();

        api.checkVersion(AppUtils.getVersionCode(this))
                .continueWith(new Continuation<VersionInfoResult, Object>() {
                    @Override
                    public Object then(Task<VersionInfoResult> task) {

                        VersionInfoResult result = task.getResult();
                        if (result == null) {
                            return null;
                        }

                        if (result.code == 1) {
                            // The check time is saved on any code-1 reply, whether or not version
                            // data came back.
                            AppUtils.saveCheckVersionTime(SettingsActivity.this, System.currentTimeMillis());
                            VersionInfoResult.VersionInfo versionInfo = result.getDate();


                            if (versionInfo != null) {
                                // 获取成功跳到下一个页面
                                Intent chekVersion = new Intent(SettingsActivity.this, VersionInformationActivity.class);
                                // "$%" in the readme becomes a line break, so "a$%b" is shown as
                                // the two lines "a" and "b".
                                chekVersion.putExtra("versionreadme", versionInfo.getVersionreadme().replace("$%", "\n"));
                                chekVersion.putExtra("url", versionInfo.getUrl());
                                startActivity(chekVersion);
                            }

                        } else {
                            // A code other than 1 shows the server's message.
                            ToastUtils.show(SettingsActivity.this, result.msg);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

    }
}
