/*
 * Fetches course tree changes since a given update time in the background, then passes the result
 * to CourseTreeResultHandler, which stores it.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.CourseTressResult;

public class CourseTreeApi {

    public bolts.Task<CourseTressResult> fetchCourseTree(String updateTime) {
        return bolts.Task.callInBackground(new CourseTreeFetchTask(this, updateTime)).continueWith(new CourseTreeResultHandler(this));
    }

}
