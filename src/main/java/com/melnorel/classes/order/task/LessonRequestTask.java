/*
 * Sends lesson-request and class-lesson statistics calls to the server as Bolts background tasks.
 * Each method copies its arguments into a string form map and posts it with
 * HttpClientUtils.postForm. The parsed entity, or any failure, is delivered through the returned
 * Task.
 */
package com.melnorel.classes.order.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.ClassLessonTotalResult;
import com.melnorel.classes.entity.LessonAddRequset;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class LessonRequestTask {

    public LessonRequestTask() {
    }

    /**
     * All six arguments are posted unchanged as strings. Formatting startDateTime and the repeat
     * values is therefore up to the caller; the reply is parsed as LessonAddRequset.
     */
    public Task<LessonAddRequset> getMyOrderInfo(
            final String orderId,
            final String startDateTime,
            final String classHour,
            final String repeatType,
            final String repeatTimes,
            final String leaveWords
    ) {

        return Task.callInBackground(new Callable<LessonAddRequset>() {
            @Override
            public LessonAddRequset call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("orderId", orderId);
                params.put("startDateTime", startDateTime);
                params.put("classHour", classHour);
                params.put("repeatType", repeatType);
                params.put("repeatTimes", repeatTimes);
                // A null leaveWords is stored as a null map value, not dropped from the map.
                params.put("leaveWords", leaveWords); // 学生的留言

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessonrequest/add", params, LessonAddRequset.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }


    public Task<ClassLessonTotalResult> getClassLessonEvalStat(
            final long classlessonid,
            final String sectionnum
    ) {


        return Task.callInBackground(new Callable<ClassLessonTotalResult>() {
            @Override
            public ClassLessonTotalResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                // The numeric id is turned into its decimal text, for example 42L becomes "42",
                // because the form map holds only strings.
                params.put("classlessonid", String.valueOf(classlessonid));
                params.put("sectionnum", sectionnum);
                // Parsing errors or HTTP failures inside postForm surface as a faulted task rather
                // than an exception at the call site.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getClassLessonEvalStat", params,
                        ClassLessonTotalResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }





}
