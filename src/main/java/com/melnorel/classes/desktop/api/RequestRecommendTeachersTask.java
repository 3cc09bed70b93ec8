/*
 * Sends caller-supplied filters to the PASSPORT getRecommendTeachers endpoint in the background
 * and returns the parsed TeacherQueryResult without checking it.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RequestRecommendTeachersTask implements Callable {

    final AdvertisementRepository owner;
    /**
     * The map is stored by reference, so changes the caller makes to it before call runs are what
     * the request sends.
     */
    final HashMap filters;

    RequestRecommendTeachersTask(AdvertisementRepository owner, HashMap filters) {
        this.owner = owner;
        this.filters = filters;
    }

    @Override
    public Object call() {
        return requestRecommendTeachers();
    }

    public TeacherQueryResult requestRecommendTeachers() {
        TeacherQueryResult requestRecommendTeachers = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/teacher/getRecommendTeachers", filters, TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);

        return requestRecommendTeachers;
    }
}
