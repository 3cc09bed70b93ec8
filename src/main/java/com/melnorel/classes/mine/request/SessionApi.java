/*
 * Starts the teaching-time requests in the background, one Callable per operation. Each bolts task
 * is returned directly with no continuation, so callers get the parsed SessionDataResult exactly
 * as the server sent it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SessionDataResult;

public class SessionApi {

    public bolts.Task<SessionDataResult> getTeachingTimes() {
        return bolts.Task.callInBackground(new TeachingTimesTask(this));
    }

    public bolts.Task<SessionDataResult> getTeachingTimesByTeacher(String teacherId) {
        return bolts.Task.callInBackground(new TeachingTimesByTeacherTask(this, teacherId));
    }

    public bolts.Task<SessionDataResult> setTeachingTimes(String teachingTime) {
        return bolts.Task.callInBackground(new SetTeachingTimesTask(this, teachingTime));
    }


}
