package com.melnorel.classes.api;

import com.melnorel.classes.entity.CourseTressResult;

public class CourseTreeApi {

    public b.h<CourseTressResult> fetchCourseTree(String updateTime) {
        return b.h.a(new CourseTreeFetchTask(this, updateTime)).a(new CourseTreeResultHandler(this));
    }

}
