/*
 * Finishes the edit screen with RESULT_OK after a delete request reports code 1. A null result or
 * any other code leaves the screen open and shows no message.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.app.Activity;
import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.util.BaseResult;

class DeleteResultContinuation implements Continuation<BaseResult, Object> {
    final PositiveClickListener listener;

    DeleteResultContinuation(PositiveClickListener listener){
        this.listener = listener;
    }

    @Override
    public Object then(Task<BaseResult> task) throws Exception {
        if (task.getResult() != null) {
            int code = task.getResult().code;
            if (code == 1) {
                // The activity is reached through the dialog listener that started the delete.
                listener.activity.setResult(Activity.RESULT_OK);
                listener.activity.finish();
            }
        }
        return null;
    }
}
