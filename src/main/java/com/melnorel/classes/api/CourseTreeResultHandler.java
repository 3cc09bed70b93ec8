/*
 * Continuation that runs after the course tree fetch. When the result code is 1, it replaces the
 * local course tree table with the returned list and records when that happened. It then passes
 * the result on unchanged.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.CourseTressResult;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.List;

class CourseTreeResultHandler implements bolts.Continuation {

    final CourseTreeApi owner;

    CourseTreeResultHandler(CourseTreeApi owner) {
        this.owner = owner;
    }

    @Override
    public Object then(bolts.Task task) {
        return processCourseTreeResult(task);
    }

    public CourseTressResult processCourseTreeResult(bolts.Task<CourseTressResult> task) {
        CourseTressResult result = task.getResult();
        if (result.code == 1) {
            List<CourseTree> list = result.getDate();
            CommonDatabaseHelper.getInstance().saveCourseTrees(list);
            // The marker is the current epoch time in milliseconds as a string. It is written only
            // after saveCourseTrees returns.
            PreferenceUtils2.setCourseTree(String.valueOf(System.currentTimeMillis()));
        }
        return result;
    }
}
