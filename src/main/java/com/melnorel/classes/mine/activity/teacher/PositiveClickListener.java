/*
 * Confirm handler for the delete dialog. It sends a delete for the edit screen's current id and
 * passes the reply, on the UI thread, to DeleteResultContinuation, which finishes the screen on
 * success.
 */
package com.melnorel.classes.mine.activity.teacher;

import bolts.Task;

import com.melnorel.classes.mine.request.WorkExperienceApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;

class PositiveClickListener implements OnPositiveButtonListener {
    final WorkExperienceEditActivity activity;

    PositiveClickListener(WorkExperienceEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClickOK(int positiveBtnId) {
        WorkExperienceApi api = new WorkExperienceApi();
        // activity.id is nonzero here because BindData hides the delete button for new records.
        Task<BaseResult> task = api.delete(activity.id);
        task.continueWith(new DeleteResultContinuation(this), Task.UI_THREAD_EXECUTOR);
    }
}
