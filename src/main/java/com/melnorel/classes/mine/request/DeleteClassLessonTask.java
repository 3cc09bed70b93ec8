/*
 * Background job that sends one class lesson id as "id" to mapi/classlesson/delete through
 * HttpHelper.requestEntity and returns the NeedsIdResult; ClassLessonApi.deleteClassLesson starts
 * it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class DeleteClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final Long classlessonid;

    /* package */
    DeleteClassLessonTask(ClassLessonApi owner, Long classlessonid) {
        this.owner = owner;
        this.classlessonid = classlessonid;
    }

    @Override
    public Object call() {
        return execute();
    }

    public NeedsIdResult execute() {
        HashMap params = new HashMap();
        // The id is a boxed Long, so a null id becomes the string "null" here instead of throwing.
        params.put("id", String.valueOf(classlessonid));
        NeedsIdResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/classlesson/delete", params, NeedsIdResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
