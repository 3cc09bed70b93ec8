package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SessionDataResult;

public class SessionApi {

    public b.h<SessionDataResult> getTeachingTimes() {
        return b.h.a(new TeachingTimesTask(this));
    }

    public b.h<SessionDataResult> getTeachingTimesByTeacher(String teacherId) {
        return b.h.a(new TeachingTimesByTeacherTask(this, teacherId));
    }

    public b.h<SessionDataResult> setTeachingTimes(String teachingTime) {
        return b.h.a(new SetTeachingTimesTask(this, teachingTime));
    }


}
