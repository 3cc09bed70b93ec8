package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialogForInputPassword;
import com.melnorel.classes.widget.AFinalDialogForInputPassword2;
import com.melnorel.classes.widget.ProgressWheel;

/*
 * 绑定提现的微信账户
 */
public class BindingAccountWeixinActivity extends BaseActivity implements View.OnClickListener {

    /** 提现方式：微信 */
    private static final int PAY_MODE_WEIXIN = 2;

    EditText et_user;
    EditText et_user_number;
    private TextView tv_done;
    private String money;
    String getMoney;
    int type = 1;

    ProgressWheel progressWheel;
    AFinalDialogForInputPassword dialog;
    AFinalDialogForInputPassword2 dialog1;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_weixin_account);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
        setData();
    }

    public void init() {
        progressWheel = new ProgressWheel(this);
        et_user = (EditText) findViewById(R.id.et_user_account);// 微信用户的真实姓名
        et_user_number = (EditText) findViewById(R.id.et_user_number);// 微信号
        tv_done = (TextView) findViewById(R.id.tv_binding);// 完成
        tv_done.setOnClickListener(this);
    }

    public void setData() {
        setTitle("添加微信信息");
        showPreImage();
        setPreImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        getMoney = intent.getStringExtra("getMoney");
        type = intent.getIntExtra("type", 1);
        money = intent.getStringExtra("money");
        String paid_user = intent.getStringExtra("paid_user");
        String paid_user_number = intent.getStringExtra("paid_user_number");
        if (!StringUtils.isEmpty(paid_user)) {
            et_user.setText(paid_user);
        }
        if (!StringUtils.isEmpty(paid_user_number)) {
            et_user_number.setText(paid_user_number);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_binding:
                BindWeixin();
                break;
        }
    }

    protected void BindWeixin() {
        if (et_user.getText().toString().equals("")) {
            ToastUtils.show(this, "请输入真实姓名");
        } else if (et_user_number.getText().toString().equals("")) {
            ToastUtils.show(this, "请输入微信号");
        } else {
            progressWheel.show();
            new WalletApi().addPaycard(PAY_MODE_WEIXIN, et_user_number.getText().toString(),
                    et_user.getText().toString()).continueWith(new Continuation<BaseResult, Object>() {
                @Override
                public Object then(Task<BaseResult> task) {
                    progressWheel.dismiss();
                    if (task.getResult() == null) {
                        return null;
                    }
                    if (task.getResult().code != 1) {
                        ToastUtils.show(BindingAccountWeixinActivity.this, task.getResult().msg);
                    } else if (type == 2) {// 从钱包绑定时直接返回钱包
                        ToastUtils.show(BindingAccountWeixinActivity.this, "绑定成功");
                        startActivity(new Intent(BindingAccountWeixinActivity.this, MyWalletActivity.class));
                        finish();
                    } else {
                        // 提现前先检查是否设置过交易密码
                        IsExistsDrawPassword();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    protected void ApplyMoney(String password) {
        progressWheel.show();
        new WalletApi().applyWithdraw(Double.parseDouble(getMoney), PAY_MODE_WEIXIN, password).continueWith(new Continuation<BaseResult, Object>() {
            @Override
            public Object then(Task<BaseResult> task) {
                progressWheel.dismiss();
                if (task.getResult() == null) {
                    return null;
                }
                if (task.getResult().code == 1) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (dialog1 != null)
                        dialog1.dismiss();
                    Intent intent = new Intent(BindingAccountWeixinActivity.this, WithdrawCashActivity.class);
                    intent.putExtra("money", money);
                    intent.putExtra("getMoney", getMoney);
                    intent.putExtra("username", et_user.getText().toString());
                    intent.putExtra("cardno", et_user_number.getText().toString());
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if (task.getResult().code == -16) {// 交易密码错误
                    if (dialog != null) {
                        dialog.ClearPasswordNow();
                        dialog.ShowSoftInput();
                    }
                    ToastUtils.show(BindingAccountWeixinActivity.this, task.getResult().msg);
                } else {
                    if (dialog != null)
                        dialog.dismiss();
                    ToastUtils.show(BindingAccountWeixinActivity.this, task.getResult().msg);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    final void AFinalDialogForInputPassword2() {
        dialog1 = new AFinalDialogForInputPassword2(this, R.style.MyDialogForInputPassword);
        dialog1.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword2.OnNegativeButtonListener() {
            @Override
            public void OnClickCancel(String password) {
                SetDrawPassword(password);
            }
        });
        dialog1.SetTitle("设置交易密码");
        dialog1.SetContent("为保证您的资金安全，请设置您的交易密码！");
        dialog1.SetSure("确定");
        dialog1.SetCancel("取消");
        dialog1.Show(dialog1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog1.ShowSoftInput();
            }
        }, 300);
    }

    final void AFinalDialogForInputPassword() {
        dialog = new AFinalDialogForInputPassword(this, R.style.MyDialogForInputPassword);
        dialog.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword.OnNegativeButtonListener() {
            @Override
            public void OnClickCancel() {
            }
        });
        dialog.SetOnPositiveButtonClickListener(new AFinalDialogForInputPassword.OnPositiveButtonListener() {
            @Override
            public void onClickOK(String password) {
                ApplyMoney(password);
            }
        });
        dialog.SetTitle("输入交易密码");
        dialog.SetContent("为保证您的资金安全，请输入您的交易密码！");
        dialog.SetSure("确定");
        dialog.SetCancel("取消");
        dialog.Show(dialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.ShowSoftInput();
            }
        }, 300);
    }

    protected void IsExistsDrawPassword() {
        progressWheel.show();
        new WalletApi().checkDrawPassword().continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                progressWheel.dismiss();
                if (task.getResult() != null) {
                    if (task.getResult().code == 1) {
                        AFinalDialogForInputPassword();
                    } else {
                        AFinalDialogForInputPassword2();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    protected void SetDrawPassword(final String password) {
        progressWheel.show();
        new WalletApi().setDrawPassword(password).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                progressWheel.dismiss();
                if (task.getResult() != null && task.getResult().code == 1) {
                    ApplyMoney(password);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
