/*
 * Closes the edit screen's progress wheel once the add request's result step finishes. Because it
 * is chained with continueWith, it runs even if that step threw.
 */
package com.melnorel.classes.mine.activity.teacher;

import bolts.Continuation;
import bolts.Task;

class AddDismissContinuation implements Continuation<Object, Object> {
    final WorkExperienceEditActivity activity;

    AddDismissContinuation(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<Object> task) throws Exception {
        activity.progressWheel.dismiss();
        return null;
    }
}
