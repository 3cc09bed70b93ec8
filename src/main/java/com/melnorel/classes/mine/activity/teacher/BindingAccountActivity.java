/*
 * Binds a withdrawal account from a real name and an account number. Unless the screen was opened
 * with type 2, it then takes the user through the trading-password step into a withdrawal request.
 * Each network step goes through WalletApi, shows progressWheel first and continues on the UI
 * thread, either here or in WalletBindCallback and WithdrawCallback, which read this activity's
 * package-visible fields. The chain runs GetWallet, then the bind callback, then
 * IsExistsDrawPassword, which opens either the password-entry dialog or the set-password dialog.
 * Both dialogs lead to ApplyMoney, whose reply goes to WithdrawCallback.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.AFinalDialogForInputPassword;
import com.melnorel.classes.widget.AFinalDialogForInputPassword2;
import com.melnorel.classes.widget.ProgressWheel;

/*
 * 绑定提现的支付宝账户
 */
public class BindingAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * et_user holds the real name and et_user_number the account; both are package-visible so
     * WithdrawCallback can forward their text as username and cardno.
     */
    EditText et_user;
    EditText et_user_number;
    private RelativeLayout rl_user_number;
    private TextView tv_done;
    private String money;
    private String paid_user;
    private String paid_user_number;

    /**
     * Shared busy indicator: it is shown before each WalletApi call and dismissed by whichever
     * continuation handles that call's result.
     */
    ProgressWheel progressWheel;
    /**
     * Withdrawal amount as text from the getMoney extra; ApplyMoney parses it to a double, so
     * "100.5" is sent as 100.5.
     */
    String getMoney;
    /**
     * Entry mode from the intent, 0 if absent; 2 makes a successful bind return to
     * MyWalletActivity instead of going on to withdrawal, and the value is also forwarded to
     * WithdrawCashActivity.
     */
    int type = 0;
    /**
     * Kept as a field so WithdrawCallback can clear and refocus the password-entry dialog after a
     * -16 reply; dialog1 holds the set-password dialog.
     */
    AFinalDialogForInputPassword dialog;
    AFinalDialogForInputPassword2 dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_zhi_fu_bao_account);
        super.onEndCreate(savedInstanceState);
        // The keyboard opens on entry and the window is resized rather than panned while it is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // init must run before setData, because setData writes prefilled values into the EditTexts
        // that init looks up.
        init();
        setData();
    }

    public void init() {

        progressWheel = new ProgressWheel(this);
        et_user = (EditText) findViewById(R.id.et_user_account);// 支付宝名称
        et_user_number = (EditText) findViewById(R.id.et_user_number);// 支付宝账号
        rl_user_number = (RelativeLayout) findViewById(R.id.reLayout_user_number);// 现在没有使用
        tv_done = (TextView) findViewById(R.id.tv_binding);// 完成

        tv_done.setOnClickListener(this);
    }

    public void setData() {
        setTitle("添加支付宝信息");
        // The action bar's back image is routed to onClick, where actionbar_pre finishes the
        // activity.
        showPreImage();
        setPreImageClick(this);
        Intent intent = getIntent();
        getMoney = intent.getStringExtra("getMoney");
        type = intent.getIntExtra("type", 0);
        money = intent.getStringExtra("money");
        paid_user = intent.getStringExtra("paid_user");
        paid_user_number = intent.getStringExtra("paid_user_number");
        // Only non-empty extras are prefilled, so each field is otherwise left as laid out.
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
                GetWallet();
                break;
            case R.id.actionbar_pre:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the name before the account and shows one toast for the first empty field; only text
     * exactly equal to "" is rejected, so a field of spaces passes. The bind call sends account
     * type 1 with the number and then the name, and WalletBindCallback gets the result on the UI
     * thread.
     */
    protected void GetWallet() {
        if (et_user.getText().toString().equals("")) {
            ToastUtils.show(BindingAccountActivity.this, "请输入真实姓名");
        } else if (et_user_number.getText().toString().equals("")) {
            ToastUtils.show(BindingAccountActivity.this, "请输入支付宝的用户名");
        } else {
            progressWheel.show();
            // 绑定支付宝
            new WalletApi().addPaycard(1, et_user_number.getText().toString(),
                    et_user.getText().toString()).continueWith(new WalletBindCallback(this), Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Parses getMoney and submits it with account type 1 and the given password; WithdrawCallback
     * handles the reply, including a -16 code that keeps the password dialog open for another try.
     */
    protected void ApplyMoney(String password) {
        progressWheel.show();
        new WalletApi().applyWithdraw(Double.parseDouble(getMoney), 1, password).continueWith(new WithdrawCallback(this), Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Modal notice with a single confirm button; its listener takes no action of its own.
     */
    protected void showErrorInfo(String message) {
        AFinalDialog dialog = new AFinalDialog(this);
        dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
            @Override
            public void onClickOK(int which) {
            }
        });
        dialog.SetTitle("提示");
        dialog.SetContent(message);
        dialog.SetSure("确定");
        dialog.Show(dialog);

    }

    /**
     * Set-password dialog: the password it hands to its negative-button listener goes to
     * SetDrawPassword, which moves on to withdrawal once the server accepts it.
     */
    final void AFinalDialogForInputPassword2(final int type) {
        dialog1 = new AFinalDialogForInputPassword2(this, R.style.dialog);
        dialog1.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword2.OnNegativeButtonListener() {
            @Override
            public void OnClickCancel(String password) {
                SetDrawPassword(password, type);
            }
        });
        dialog1.SetTitle("设置交易密码");
        dialog1.SetContent("为保证您的资金安全，请设置您的交易密码！");
        dialog1.SetSure("确定");
        dialog1.SetCancel("取消");
        dialog1.Show(dialog1);
        // Requests the keyboard 300 ms after the dialog is shown rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog1.ShowSoftInput();
            }
        }, 300);
    }

    /**
     * Password-entry dialog: cancel takes no action, and confirm passes the typed password
     * straight to ApplyMoney.
     */
    final void AFinalDialogForInputPassword(final int type) {
        dialog = new AFinalDialogForInputPassword(this, R.style.dialog);
        dialog.SetOnNegativeButtonClickListener(new AFinalDialogForInputPassword.OnNegativeButtonListener() {
            @Override
            public void OnClickCancel() {
            }
        });
        dialog.SetOnPositiveButtonClickListener(new AFinalDialogForInputPassword.OnPositiveButtonListener() {
            @Override
            public void onClickOK(String str) {
                ApplyMoney(str);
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

    /**
     * Asks the server whether a trading password exists. Code 1 opens the entry dialog and any
     * other code opens the set-password dialog; a null result only hides the wheel.
     */
    protected void IsExistsDrawPassword(final int type) {
        progressWheel.show();
        new WalletApi().checkDrawPassword().continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                progressWheel.dismiss();
                if (task.getResult() == null) {
                } else {
                    if (task.getResult().code == 1) {
                        AFinalDialogForInputPassword(type);
                    } else {
                        AFinalDialogForInputPassword2(type);
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Stores a new trading password and, only on code 1, withdraws right away with that same
     * password so it need not be typed again; other codes and failures just hide the wheel.
     */
    protected void SetDrawPassword(final String password, final int type) {
        progressWheel.show();
        new WalletApi().setDrawPassword(password).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                progressWheel.dismiss();
                if (task.getResult() == null) {
                } else {
                    if (task.getResult().code == 1) {
                        ApplyMoney(password);
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
