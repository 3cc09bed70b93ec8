package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.util.BaseResult;

/**
 * 课程接口
 */
public class CourseApi {
    public b.h<BaseResult> addCourse(Long coursetreeid,
                                        String coursename,
                                        int coursetype,
                                        double teachervisit,
                                        double studentvisit,
                                        double consultvisit,
                                        int allowteachervisit,
                                        int allowstudentvisit,
                                        int allowconsultvisit) {
        return b.h.a(new AddCourseTask(this,coursetreeid,
                coursename,coursetype,teachervisit,
                studentvisit,consultvisit,allowconsultvisit,
                allowteachervisit,allowstudentvisit));
    }

    public b.h<TeacherCourseResult> getTeacherCourses() {
        return b.h.a(new GetTeacherCoursesTask(this));
    }

    public b.h<BaseResult> updateCourse(Long id,Long coursetreeid,
                                         String coursename,int coursetype,
                                         double teachervisit,double studentvisit,
                                         double consultvisit,
                                         int allowteachervisit,
                                         int allowstudentvisit,
                                         int allowconsultvisit) {
        return b.h.a(new UpdateCourseTask(this,id,coursetreeid,
                coursename,coursetype,teachervisit,
                studentvisit,consultvisit,allowconsultvisit,
                allowteachervisit,allowstudentvisit));
    }

    public b.h<BaseResult> deleteCourse(Long id) {
        return b.h.a(new DeleteCourseCall(this,id));
    }
}
