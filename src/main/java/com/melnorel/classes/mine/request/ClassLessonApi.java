package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseGroupResult;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;

import java.util.HashMap;

/**
 * 班课课程接口
 */
public class ClassLessonApi {

    /**
     * 添加班课课程
     */
    public b.h<StringResult> addClassLesson(CourseGroup classLesson) {
        return b.h.a(new AddClassLessonTask(this, classLesson));
    }

    /**
     * 删除班课课程
     */
    public b.h<StringResult> deleteClassLesson(Long classlessonid) {
        return b.h.a(new DeleteClassLessonTask(this, classlessonid));
    }

    /**
     * 更改班课课程
     */
    public b.h<StringResult> updateClassLesson(CourseGroup teachingPlan) {
        return b.h.a(new UpdateClassLessonTask(this, teachingPlan));
    }


    /**
     * 添加教案
     */
    public b.h<BaseResult> addTeachingPlans(HashMap<String, String> params) {
        return b.h.a(new AddTeachingPlanBatchTask(this, params));
    }

    /**
     * 更新教案
     */
    public b.h<BaseResult> updateTeachingPlan(HashMap<String, String> params) {
        return b.h.a(new UpdateTeachingPlanTask(this, params));
    }

    /**
     * 删除教案
     */
    public b.h<BaseResult> deleteTeachingPlan(long id) {
        return b.h.a(new DeleteTeachingPlanTask(this, id));
    }


    /**
     * 获取教案列表
     */
    public b.h<CoursePlanResult> getCoursePlans(long classLessonId) {
        MineDatabaseHelper db = MineDatabaseHelper.getInstance();
        return b.h.a(new GetTeachingPlanListTask(this,classLessonId))
                .a(new SaveTeachingPlanHandler(this,db,classLessonId));
    }

    /**
     * 发布班课课程
     */
    public b.h<BaseResult> publishClassLesson(long classLessonId) {
        return b.h.a(new PublishClassLessonTask(this,classLessonId));
    }

    /**
     * 取消班课课程
     */
    public b.h<BaseResult> cancelClassLesson(long classLessonId) {
        return b.h.a(new CancelClassLessonTask(this,classLessonId));
    }

    /**
     * 获取班课
     */
    public b.h<CourseGroupResult> getClassLesson(long classLessonId) {
        return b.h.a(new GetClassLessonTask(this,classLessonId));
    }

}
