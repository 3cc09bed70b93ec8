/*
 * Background job that fetches the evaluation summary for one teacher and returns the parsed
 * TeacherEvalResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeacherEvalResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeacherEvalCallable implements Callable {
    final OrderApi outer;
    final long teacherId;

    TeacherEvalCallable(OrderApi orderApi, long teacherId) {
        this.outer = orderApi;
        this.teacherId = teacherId;
    }

    @Override
    public Object call() {
        return getTeacherEval();
    }

    public TeacherEvalResult getTeacherEval() {
        HashMap<String, String> params = new HashMap<>();
        // teacherId is a primitive long, so concatenation gives its decimal digits, for example 42
        // becomes "42". It is sent under the lowercase key teacherid.
        params.put("teacherid", teacherId + "");
        TeacherEvalResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/evaldetail/getByTeacherId", params, TeacherEvalResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
