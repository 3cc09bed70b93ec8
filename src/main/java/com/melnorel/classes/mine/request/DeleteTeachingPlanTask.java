/*
 * Background job that sends one teaching plan id as "id" to mapi/teachingplan/delete through
 * HttpHelper.requestEntity and returns the BaseResult; ClassLessonApi.deleteTeachingPlan creates
 * it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class DeleteTeachingPlanTask implements Callable {
    final ClassLessonApi owner;
    final long id;

    /* package */
    DeleteTeachingPlanTask(ClassLessonApi owner, long id) {
        this.owner = owner;
        this.id = id;
    }


    @Override
    public Object call() {
        return execute();
    }

    public BaseResult execute() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is a primitive long, so the value is always a number string; 7, for example, is
        // sent as "7".
        params.put("id", String.valueOf(id));
        BaseResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/teachingplan/delete", params, BaseResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
