/*
 * Handles the withdrawal reply on the UI thread after hiding the busy indicator. Code 1 opens
 * WithdrawCashActivity with the amount, the bound name and account, and the entry type. Code -16
 * keeps the user in the password dialog with its field cleared and shows the server message in a
 * toast, and other codes show that message in a notice.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

class WithdrawCallback implements Continuation<BaseResult, Object> {
    final BindingAccountActivity activity;

    WithdrawCallback(BindingAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<BaseResult> task) {
        activity.progressWheel.dismiss();
        if (task.getResult() == null) {
            // With no result, the task's exception message is shown, or null if the task holds no
            // exception.
            activity.showErrorInfo(task.getError() != null ? task.getError().getMessage() : null);
        } else {
            if (task.getResult().code == 1) {
                Intent intent = new Intent(activity, WithdrawCashActivity.class);
                intent.putExtra("getMoney", activity.getMoney);
                intent.putExtra("username", activity.et_user.getText().toString());
                intent.putExtra("cardno", activity.et_user_number.getText().toString());
                intent.putExtra("type", activity.type);
                activity.startActivity(intent);

            } else if (task.getResult().code == -16) {
                if (activity.dialog != null) {
                    activity.dialog.ClearPasswordNow();
                    activity.dialog.ShowSoftInput();
                }
                ToastUtils.show(activity, task.getResult().msg);
            } else {
                activity.showErrorInfo(task.getResult().msg);
            }
        }
        return null;
    }
}
