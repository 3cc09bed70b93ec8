/*
 * Saves the teacher's teaching times on the server. SessionApi.setTeachingTimes hands the times
 * over as one string. call() sends that string under "teachingTime" and returns the reply parsed
 * into SessionDataResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SessionDataResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class SetTeachingTimesTask implements Callable{
    final SessionApi owner;
    final String teachingTime;

    SetTeachingTimesTask(SessionApi owner, String teachingTime) {
        this.owner = owner;
        this.teachingTime = teachingTime;
    }

    @Override
    public Object call() {
        return postTeachingTimes();
    }

    public SessionDataResult postTeachingTimes() {
        HashMap<String, String> params = new HashMap<>();
        // This key is camel-cased, unlike the lowercase "teacherid" used on the read path, and it
        // is sent exactly as written here.
        params.put("teachingTime", teachingTime);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/setTeachingTimes", params, SessionDataResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
