/*
 * Background job that asks mapi/course/getTeacherCourseList for the course list through
 * HttpHelper.requestEntity and returns the TeacherCourseResult; CourseApi.getTeacherCourses starts
 * it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

/* package */class GetTeacherCoursesTask implements Callable {
    final CourseApi owner;

    /* package */GetTeacherCoursesTask(CourseApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return execute();
    }

    public TeacherCourseResult execute() {
        // null is passed in place of a parameter map, and errors go to
        // DefaultHttpErrorHandler.INSTANCE.
        TeacherCourseResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/course/getTeacherCourseList", null, TeacherCourseResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
