/*
 * Closes the edit screen's progress wheel once the update request's result step finishes. Because
 * it is chained with continueWith, it runs even if that step threw.
 */
package com.melnorel.classes.mine.activity.teacher;

import bolts.Continuation;
import bolts.Task;

class UpdateDismissContinuation implements Continuation<Object, Object> {
    final WorkExperienceEditActivity activity;

    UpdateDismissContinuation(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<Object> task) throws Exception {
        activity.progressWheel.dismiss();
        return null;
    }
}
