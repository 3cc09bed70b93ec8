/*
 * Background job that posts the caller's map to the teacher info endpoint and returns the parsed
 * TeacherInfoResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeacherInfoCallable implements Callable {
    final OrderApi outer;
    final HashMap params;

    TeacherInfoCallable(OrderApi orderApi, HashMap params) {
        this.outer = orderApi;
        this.params = params;
    }

    @Override
    public Object call() {
        return getTeacherInfo();
    }

    public TeacherInfoResult getTeacherInfo() {
        // The map is sent unchanged, so the caller supplies the teacher id key.
        TeacherInfoResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/getTeacherInfoById", params, TeacherInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
