/*
 * Background job that copies a class lesson's fields into a parameter map and passes it, with the
 * path mapi/classlesson/add and the NeedsIdResult class, to HttpHelper.requestEntity.
 * ClassLessonApi.addClassLesson builds it and runs it through bolts.Task.callInBackground, which
 * calls call and so execute.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */class AddClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final CourseGroup classLesson;

    /* package */AddClassLessonTask(ClassLessonApi owner, CourseGroup classLesson) {
        this.owner = owner;
        this.classLesson = classLesson;
    }

    @Override
    public Object call() {
        return execute();
    }
    public NeedsIdResult execute() {
        // Every value goes through String.valueOf, so a null field is put in as the text "null"
        // rather than left out, and numbers go in their Java string form.
        HashMap params = new HashMap();
        params.put("coursetreeid", String.valueOf(classLesson.getCoursetreeid()));
        params.put("coursename", String.valueOf(classLesson.getCoursename()));
        params.put("studentnummin", String.valueOf(classLesson.getStudentnummin()));
        params.put("studentnummax", String.valueOf(classLesson.getStudentnummax()));
        params.put("location", String.valueOf(classLesson.getLocation()));
        params.put("price", String.valueOf(classLesson.getPrice()));
        params.put("description", String.valueOf(classLesson.getDescription()));
        params.put("deadline", String.valueOf(classLesson.getDeadline()));

        // Errors are passed to DefaultHttpErrorHandler.INSTANCE; the result is returned without
        // checking its code.
        NeedsIdResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/classlesson/add", params, NeedsIdResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
