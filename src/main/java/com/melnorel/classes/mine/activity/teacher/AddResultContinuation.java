/*
 * Handles the server's reply to adding a work experience, on the UI thread. Success closes the
 * edit screen with RESULT_OK; any other code shows the server's message.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.app.Activity;
import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

class AddResultContinuation implements Continuation<BaseResult, Object> {
    final WorkExperienceEditActivity activity;

    AddResultContinuation(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<BaseResult> task) throws Exception {
        BaseResult result = task.getResult();
        // Code 1 is the success value, and the list screen reloads when it gets RESULT_OK.
        if (result.code == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.show(activity, result.msg);
        }
        // The returned result goes to AddDismissContinuation, which ignores it.
        return result;
    }
}
