/*
 * Runs on the UI thread after the fetch request, whatever its outcome. It ignores the task's
 * result, rebuilds the list from the local database and then stops the pull-to-refresh spinner.
 */
package com.melnorel.classes.mine.activity.teacher;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.WorkExperienceResult;

class LoadContinuation implements Continuation<WorkExperienceResult, Object> {
    final WorkExperienceListActivity activity;
    LoadContinuation(WorkExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<WorkExperienceResult> task) throws Exception {
        activity.getDataFromDb();
        activity.lv_workExperience.onRefreshComplete();
        return null;
    }
}
