/*
 * Fetches a teacher's evaluation tags. The request carries no parameters, so nothing in this code
 * names the teacher. call() returns the reply parsed into TagReslut.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class TeacherTagsTask implements Callable {
    final TagApi owner;

    TeacherTagsTask(TagApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return fetchTeacherTags();
    }

    public TagReslut fetchTeacherTags() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacherevaltag/selectByTeacherId", null, TagReslut.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
