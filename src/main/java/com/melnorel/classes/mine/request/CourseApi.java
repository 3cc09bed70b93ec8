/*
 * Starts course requests on the Bolts background executor: add, list, update and delete for a
 * teacher's courses. Each method builds one task object, runs it with bolts.Task.callInBackground
 * and returns the task.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.util.BaseResult;

/**
 * 课程接口
 */
public class CourseApi {
    public bolts.Task<BaseResult> addCourse(Long coursetreeid,
                                        String coursename,
                                        int coursetype,
                                        double teachervisit,
                                        double studentvisit,
                                        double consultvisit,
                                        int allowteachervisit,
                                        int allowstudentvisit,
                                        int allowconsultvisit) {
        // Arguments are reordered to fit AddCourseTask's constructor, which takes the allow flags
        // as consult, teacher, student; passing them in this method's own order would send each
        // flag under the wrong name.
        return bolts.Task.callInBackground(new AddCourseTask(this,coursetreeid,
                coursename,coursetype,teachervisit,
                studentvisit,consultvisit,allowconsultvisit,
                allowteachervisit,allowstudentvisit));
    }

    public bolts.Task<TeacherCourseResult> getTeacherCourses() {
        // Takes no arguments; the task passes null in place of a parameter map.
        return bolts.Task.callInBackground(new GetTeacherCoursesTask(this));
    }

    public bolts.Task<BaseResult> updateCourse(Long id,Long coursetreeid,
                                         String coursename,int coursetype,
                                         double teachervisit,double studentvisit,
                                         double consultvisit,
                                         int allowteachervisit,
                                         int allowstudentvisit,
                                         int allowconsultvisit) {
        // Same reordering as addCourse, with id placed before coursetreeid to fit
        // UpdateCourseTask.
        return bolts.Task.callInBackground(new UpdateCourseTask(this,id,coursetreeid,
                coursename,coursetype,teachervisit,
                studentvisit,consultvisit,allowconsultvisit,
                allowteachervisit,allowstudentvisit));
    }

    public bolts.Task<BaseResult> deleteCourse(Long id) {
        // Hands the id to DeleteCourseCall and returns the background task that runs it.
        return bolts.Task.callInBackground(new DeleteCourseCall(this,id));
    }
}
