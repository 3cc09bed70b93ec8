/*
 * Background job that posts the caller's map to the endpoint that lists courses by teacher id and
 * returns the parsed TeacherCourseResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class CourseListCallable implements Callable {
    final OrderApi outer;
    final HashMap params;

    CourseListCallable(OrderApi orderApi, HashMap params) {
        this.outer = orderApi;
        this.params = params;
    }

    @Override
    public Object call() {
        return getCourseList();
    }

    public TeacherCourseResult getCourseList() {
        // The caller's map is passed through unchanged, so it must already hold the keys the
        // endpoint reads.
        TeacherCourseResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/course/getCourseListByTeacherId", params, TeacherCourseResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
