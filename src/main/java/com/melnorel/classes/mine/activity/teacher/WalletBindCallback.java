/*
 * Continues the bind request on the UI thread: a code 1 reply either returns to the wallet screen
 * for type 2 or starts the trading-password check. Any other outcome, including a failed task with
 * no result, only hides the busy indicator.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

class WalletBindCallback implements Continuation<BaseResult, Object> {
    final BindingAccountActivity activity;

    WalletBindCallback(BindingAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<BaseResult> task) {
        if (task.getResult() != null && task.getResult().code == 1) {
            if (activity.type == 2) {// 从钱包绑定时直接返回钱包
                activity.progressWheel.dismiss();
                ToastUtils.show(activity, "绑定成功");
                Intent intent = new Intent(activity, MyWalletActivity.class);

                activity.startActivity(intent);
            } else {
                // 拉取是否存在交易密码
                activity.IsExistsDrawPassword(1);
            }

        }
        activity.progressWheel.dismiss();
        return null;
    }
}
