/*
 * Background job that fetches the teaching plans of one class lesson from
 * mapi/teachingplan/getList through HttpHelper.requestEntity. ClassLessonApi.getCoursePlans runs
 * it and chains SaveTeachingPlanHandler onto the result.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 获取教案
 */
/* package */
class GetTeachingPlanListTask implements Callable {
    final ClassLessonApi owner;
    final long classlessonid;

    /* package */
    GetTeachingPlanListTask(ClassLessonApi owner,long classlessonid) {
        this.owner = owner;
        this.classlessonid = classlessonid;
    }


    @Override
    public Object call() {
        return execute();
    }

    public CoursePlanResult execute() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key is camel case classLessonId, unlike the "id" key used by the other class lesson
        // requests.
        params.put("classLessonId", String.valueOf(classlessonid));
        CoursePlanResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/teachingplan/getList", params, CoursePlanResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }

}
