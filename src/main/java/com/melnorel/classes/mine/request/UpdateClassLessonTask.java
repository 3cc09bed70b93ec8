/*
 * Background job that sends an edited class lesson, its id included, to mapi/classlesson/update
 * through HttpHelper.requestEntity and returns the NeedsIdResult. It sends the same fields as
 * AddClassLessonTask plus "id". ClassLessonApi.updateClassLesson starts it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */class UpdateClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final CourseGroup classlesson;

    /* package */UpdateClassLessonTask(ClassLessonApi owner, CourseGroup classlesson) {
        this.owner = owner;
        this.classlesson = classlesson;
    }

    @Override
    public Object call() {
        return execute();
    }
    public NeedsIdResult execute() {
        // Every value goes through String.valueOf, so a null field is sent as the text "null"
        // rather than left out.
        HashMap params = new HashMap();
        // The id decides which class lesson the other fields apply to.
        params.put("id", String.valueOf(classlesson.getId()));
        params.put("coursetreeid", String.valueOf(classlesson.getCoursetreeid()));
        params.put("coursename", String.valueOf(classlesson.getCoursename()));
        params.put("studentnummin", String.valueOf(classlesson.getStudentnummin()));
        params.put("studentnummax", String.valueOf(classlesson.getStudentnummax()));
        params.put("location", String.valueOf(classlesson.getLocation()));
        params.put("price", String.valueOf(classlesson.getPrice()));
        params.put("description", String.valueOf(classlesson.getDescription()));
        params.put("deadline", String.valueOf(classlesson.getDeadline()));
        NeedsIdResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/classlesson/update", params, NeedsIdResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
