/*
 * Fetches recommended teachers for a need on a background thread, passing the caller's query map
 * through unchanged.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RecommendedTeachersCall implements Callable {
    final NeedsRepository owner;
    /**
     * Holds the caller's map itself, not a copy, so its contents are read only when request runs
     * on the background thread.
     */
    final HashMap params;

    RecommendedTeachersCall(NeedsRepository owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Object call() {
        return request();
    }

    public TeacherQueryResult request() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/getRecommendTeacherList", params, TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
