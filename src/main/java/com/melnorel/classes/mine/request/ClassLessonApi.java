/*
 * Entry point for class lesson and teaching plan requests. Each method wraps one task object in
 * bolts.Task.callInBackground and returns the Bolts task, so callers continue from the result
 * instead of blocking. getCoursePlans is the only method that also chains local storage, passing
 * the fetched list to SaveTeachingPlanHandler. The class has no fields; each task only keeps a
 * reference back to it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseGroupResult;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.entity.NeedsIdResult;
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
    public bolts.Task<NeedsIdResult> addClassLesson(CourseGroup classLesson) {
        return bolts.Task.callInBackground(new AddClassLessonTask(this, classLesson));
    }

    /**
     * 删除班课课程
     */
    public bolts.Task<NeedsIdResult> deleteClassLesson(Long classlessonid) {
        // The boxed id reaches String.valueOf inside the task, so a null id is sent as "null".
        return bolts.Task.callInBackground(new DeleteClassLessonTask(this, classlessonid));
    }

    /**
     * 更改班课课程
     */
    public bolts.Task<NeedsIdResult> updateClassLesson(CourseGroup teachingPlan) {
        return bolts.Task.callInBackground(new UpdateClassLessonTask(this, teachingPlan));
    }


    /**
     * 添加教案
     */
    public bolts.Task<BaseResult> addTeachingPlans(HashMap<String, String> params) {
        // The map is handed to the task by reference and sent as built; its keys are not checked
        // here.
        return bolts.Task.callInBackground(new AddTeachingPlanBatchTask(this, params));
    }

    /**
     * 更新教案
     */
    public bolts.Task<BaseResult> updateTeachingPlan(HashMap<String, String> params) {
        return bolts.Task.callInBackground(new UpdateTeachingPlanTask(this, params));
    }

    /**
     * 删除教案
     */
    public bolts.Task<BaseResult> deleteTeachingPlan(long id) {
        return bolts.Task.callInBackground(new DeleteTeachingPlanTask(this, id));
    }


    /**
     * 获取教案列表
     */
    public bolts.Task<CoursePlanResult> getCoursePlans(long classLessonId) {
        // The helper is fetched on the calling thread and given to SaveTeachingPlanHandler, which
        // releases it only after handling a result with code 1.
        MineDatabaseHelper db = MineDatabaseHelper.getInstance();
        // continueWith runs the handler whether the request succeeded or failed. The returned task
        // yields the handler's value, which is always null, not the CoursePlanResult.
        return bolts.Task.callInBackground(new GetTeachingPlanListTask(this,classLessonId))
                .continueWith(new SaveTeachingPlanHandler(this,db,classLessonId));
    }

    /**
     * 发布班课课程
     */
    public bolts.Task<BaseResult> publishClassLesson(long classLessonId) {
        return bolts.Task.callInBackground(new PublishClassLessonTask(this,classLessonId));
    }

    /**
     * 取消班课课程
     */
    public bolts.Task<BaseResult> cancelClassLesson(long classLessonId) {
        return bolts.Task.callInBackground(new CancelClassLessonTask(this,classLessonId));
    }

    /**
     * 获取班课
     */
    public bolts.Task<CourseGroupResult> getClassLesson(long classLessonId) {
        return bolts.Task.callInBackground(new GetClassLessonTask(this,classLessonId));
    }

}
