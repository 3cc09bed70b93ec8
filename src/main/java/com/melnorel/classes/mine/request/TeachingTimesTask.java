/*
 * Fetches teaching times with no parameters. It uses the same path that TeachingTimesByTeacherTask
 * calls with a teacher id, and call() returns the reply parsed into SessionDataResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SessionDataResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class TeachingTimesTask implements Callable{
    final SessionApi owner;

    TeachingTimesTask(SessionApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return fetchTeachingTimes();
    }

    public SessionDataResult fetchTeachingTimes() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/getTeachingTimes", null, SessionDataResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
