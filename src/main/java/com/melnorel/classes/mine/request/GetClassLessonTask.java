/*
 * Background job that fetches one class lesson by sending its id as "id" to mapi/classlesson/get
 * through HttpHelper.requestEntity, returning the CourseGroupResult; ClassLessonApi.getClassLesson
 * starts it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.CourseGroupResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class GetClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final long classlessonid;

    /* package */
    GetClassLessonTask(ClassLessonApi owner, long classlessonid) {
        this.owner = owner;
        this.classlessonid = classlessonid;
    }

    @Override
    public Object call() {
        return execute();
    }

    public CourseGroupResult execute() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is a primitive long, so a value is always sent; 15, for example, becomes "15".
        params.put("id", String.valueOf(classlessonid));

        CourseGroupResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/classlesson/get", params, CourseGroupResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }

}
