/*
 * Background job that posts the caller's map to the endpoint for students' evaluations of a
 * teacher and returns the parsed EvalRecordResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class StudentEvalListCallable implements Callable {
    final OrderApi outer;
    final HashMap params;

    StudentEvalListCallable(OrderApi orderApi, HashMap params) {
        this.outer = orderApi;
        this.params = params;
    }

    @Override
    public Object call() {
        return getStudentEvalTeacherList();
    }

    public EvalRecordResult getStudentEvalTeacherList() {
        // The map is sent unchanged, so paging and filter keys come from the caller.
        EvalRecordResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getStudentEvalTeacherOfTeacherList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
