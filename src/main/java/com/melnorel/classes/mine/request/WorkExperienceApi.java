/*
 * Starts the work-experience requests in the background, one Callable per operation. Only
 * getWorkExperiences chains a continuation: WorkExperienceSyncCallback replaces the locally stored
 * list with a successful server list before the result reaches the caller. The other methods
 * return their tasks directly, carrying the parsed server reply.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.util.BaseResult;

public class WorkExperienceApi {

    public bolts.Task<WorkExperienceResult> getWorkExperiences() {
        bolts.Task<WorkExperienceResult> listTask = bolts.Task.callInBackground(new WorkExperienceListTask(this));
        return listTask.continueWith(new WorkExperienceSyncCallback(this));
    }

    public bolts.Task<WorkExperienceResult> getWorkExperiencesByTeacher(long teacherId) {
        return bolts.Task.callInBackground(new WorkExperienceByTeacherTask(this, teacherId));
    }

    public bolts.Task<BaseResult> addWorkExperience(WorkExperienceResult.WorkExperience workExperience) {
        return bolts.Task.callInBackground(new AddWorkExperienceTask(this, workExperience));
    }

    public bolts.Task<BaseResult> updateWorkExperience(WorkExperienceResult.WorkExperience workExperience) {
        return bolts.Task.callInBackground(new UpdateWorkExperienceTask(this, workExperience));
    }

    public bolts.Task<BaseResult> delete(long id) {
        return bolts.Task.callInBackground(new DeleteWorkExperienceTask(this, id));
    }
}
