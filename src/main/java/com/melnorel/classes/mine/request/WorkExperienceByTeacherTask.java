/*
 * Fetches the work experience of a given teacher. It calls the same path as WorkExperienceListTask
 * but adds the teacher id as a decimal string under "teacherid". call() returns the reply parsed
 * into WorkExperienceResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class WorkExperienceByTeacherTask implements Callable {
    final WorkExperienceApi owner;
    final long teacherId;

    WorkExperienceByTeacherTask(WorkExperienceApi owner, long teacherId) {
        this.owner = owner;
        this.teacherId = teacherId;
    }

    @Override
    public Object call() {
        return fetchWorkExperiencesByTeacher();
    }

    public WorkExperienceResult fetchWorkExperiencesByTeacher() {
        HashMap<String, String> params = new HashMap<>();
        // For example, a teacherId of 1001 is sent as "1001".
        params.put("teacherid", teacherId + "");
        return HttpHelper.requestEntity(UrlType.YML, "mapi/workexperience/getWEListByTeacherId", params, WorkExperienceResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
