/*
 * Fetches the teaching times of a given teacher. It uses the same path as TeachingTimesTask but
 * adds the teacher id under "teacherid". call() returns the reply parsed into SessionDataResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SessionDataResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingTimesByTeacherTask implements Callable{
    final SessionApi owner;
    final String teacherId;

    TeachingTimesByTeacherTask(SessionApi owner, String teacherId) {
        this.owner = owner;
        this.teacherId = teacherId;
    }

    @Override
    public Object call() {
        return fetchTeachingTimesByTeacher();
    }

    public SessionDataResult fetchTeachingTimesByTeacher() {
        HashMap<String, String> params = new HashMap<>();
        // The id is the string SessionApi received, sent as is without any checks.
        params.put("teacherid", teacherId);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/getTeachingTimes", params, SessionDataResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
