/*
 * Background job that passes a parameter map built by the caller, unchanged, to
 * mapi/teachingplan/update through HttpHelper.requestEntity and returns the BaseResult;
 * ClassLessonApi.updateTeachingPlan starts it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class UpdateTeachingPlanTask implements Callable {
    final ClassLessonApi owner;
    /**
     * Stored by reference, not copied, so edits the caller makes before the background call runs
     * are sent.
     */
    final HashMap params;

    /* package */
    UpdateTeachingPlanTask(ClassLessonApi owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }
    @Override
    public Object call() {
        return execute();
    }
    public BaseResult execute() {
        BaseResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/teachingplan/update", params, BaseResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
