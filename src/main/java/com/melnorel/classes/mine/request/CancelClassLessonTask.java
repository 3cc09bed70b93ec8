/*
 * Background job that sends one class lesson id as the parameter "id" to mapi/classlesson/cancel
 * through HttpHelper.requestEntity and returns the BaseResult. ClassLessonApi.cancelClassLesson
 * starts it with bolts.Task.callInBackground.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class CancelClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final long classlessonid;

    /* package */
    CancelClassLessonTask(ClassLessonApi owner, long classlessonid) {
        this.owner = owner;
        this.classlessonid = classlessonid;
    }

    @Override
    public Object call() {
        return execute();
    }

    public BaseResult execute() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is a primitive long, so the parameter is always a number string; 42, for example,
        // is sent as "42".
        params.put("id", String.valueOf(classlessonid));

        BaseResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/classlesson/cancel", params, BaseResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }

}
