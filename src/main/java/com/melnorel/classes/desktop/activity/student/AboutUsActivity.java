/*
 * Shows an about screen with the app version and a hotline number. On creation it wires up the
 * phone label, then asks WalletApi for the hotline on a Bolts task and, back on the UI thread,
 * fills in both labels only when the reply code is 1. Tapping the number starts a direct call, and
 * tapping the back icon closes the screen.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.widget.ProgressWheel;

/******************************************************************
 *  关于我们：显示版本号和联系电话
 * ***************************************************************/
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * tv_tel's text is the number that gets dialled, so it stays empty until the hotline request
     * succeeds.
     */
    private TextView tv_version,tv_tel;
    ProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout must be set before init() runs, or every findViewById there returns null.
        setContentView(R.layout.activity_about_us);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }

    public void init(){
        // The wheel is created here because setData() calls GetTel(), which shows it straight
        // away.
        progressWheel = new ProgressWheel(AboutUsActivity.this);
        tv_version = (TextView)findViewById(R.id.tv_version);
        tv_tel = (TextView)findViewById(R.id.tv_tel);
        tv_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_tel.setOnClickListener(this);
    }

    public void setData(){
        setTitle("关于我们");
        showPreImage();
        setPreImageClick(this);
        GetTel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tel:
                CallTel();
                break;
            case R.id.iv_pre:
                finish();
                break;
        }
    }

    protected void GetTel(){
        progressWheel.show();
        new WalletApi().fetchHotline(
        ).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                progressWheel.dismiss();
                // A failed task gives a null result, which leaves both labels unchanged, as does
                // any code other than 1.
                if(task.getResult()!=null && task.getResult().code==1){
                    UpdateUI(task);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The version label is filled only here, so it appears only after a successful hotline reply;
     * a debug build gets the test suffix.
     */
    protected void UpdateUI(Task<NeedsIdResult> task){
        if(App.isDebugMode()){
            tv_version.setText("v" + AppUtils.getVersionName(this)+"(测试)");
        }else{
            tv_version.setText("v" + AppUtils.getVersionName(this));
        }
        tv_tel.setText(task.getResult().getData().toString());
    }

    protected void CallTel(){
        // Empty text means the hotline never loaded, and the tap is then ignored.
        if(!StringUtils.isEmpty(tv_tel.getText().toString())){
            String num = tv_tel.getText().toString();
            // ACTION_CALL places the call without opening the dialler and needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
            startActivity(intent);
        }
    }

}
