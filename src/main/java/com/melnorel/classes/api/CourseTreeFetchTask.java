/*
 * Background callable that requests the course tree list from the UrlType.PASSPORT host, with the
 * caller's last update time as the only parameter, and returns the parsed CourseTressResult.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.CourseTressResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CourseTreeFetchTask implements Callable<CourseTressResult> {

    final CourseTreeApi owner;

    final String lastUpdatedTime;

    CourseTreeFetchTask(CourseTreeApi owner, String updateTime) {
        this.owner = owner;
        this.lastUpdatedTime = updateTime;
    }

    @Override
    public CourseTressResult call() {
        return fetchCourseTree();
    }

    public CourseTressResult fetchCourseTree() {
        Map<String, String> params = new HashMap<String, String>();
        // The stored string is forwarded unchanged as lastUpdatedTime, so it must already be in
        // the form the server expects.
        params.put("lastUpdatedTime", lastUpdatedTime);
        CourseTressResult result = HttpHelper.requestEntity(UrlType.PASSPORT, "mapi/coursetree/getList", params, CourseTressResult.class, DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
