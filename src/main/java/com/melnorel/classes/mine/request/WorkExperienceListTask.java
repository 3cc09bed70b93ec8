/*
 * Fetches a work-experience list with no parameters, on the same path that
 * WorkExperienceByTeacherTask calls with a teacher id. WorkExperienceApi.getWorkExperiences chains
 * WorkExperienceSyncCallback onto this task, so its result ends up in the local database when the
 * code is 1.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class WorkExperienceListTask implements Callable {
    final WorkExperienceApi owner;

    WorkExperienceListTask(WorkExperienceApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return fetchWorkExperiences();
    }

    public WorkExperienceResult fetchWorkExperiences() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/workexperience/getWEListByTeacherId", null, WorkExperienceResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
