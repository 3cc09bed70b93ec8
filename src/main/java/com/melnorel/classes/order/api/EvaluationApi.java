/*
 * Each method wraps one callable and runs it with Task.callInBackground, so the HTTP request runs
 * off the calling thread. The caller gets a Bolts Task to continue from, and no method here
 * blocks.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.EvaluationRecordResult;
import com.melnorel.classes.entity.EvaluationStarResult;

import bolts.Task;

public class EvaluationApi {
    String pageSize = "20";

    public Task<EvaluationRecordResult> getLessonEvaluation(String lessonId, String userId) {
        return Task.callInBackground(new LessonEvalCallable(this, lessonId, userId));

    }

    public Task<EvaluationStarResult> getEvaluationStars() {
        return Task.callInBackground(new EvalStarListCall(this));
    }

    public Task<EvalRecordResult> getEvalRecords(String teacherId, String lastId) {
        return Task.callInBackground(new TeacherEvalByTeacherCall(this, teacherId, lastId));
    }

    public Task<EvalRecordResult> getStudentEvalList(String teacherId, String lastId) {
        return Task.callInBackground(new TeacherEvalByStudentCall(this, teacherId, lastId));
    }

    public Task<EvalRecordResult> getEvalRecordsPaged(String teacherId, String lastId, String status) {
        return Task.callInBackground(new StudentEvalTeacherByStudentCall(this, teacherId, lastId, status));
    }

    /**
     * MyEvaluationFragment passes its filter value "0" to "3" as the status, and an empty lastId
     * when it loads from the start.
     */
    public Task<EvalRecordResult> getEvalRecordsFiltered(String teacherId, String lastId, String status) {
        return Task.callInBackground(new StudentEvalTeacherByTeacherCall(this, teacherId, lastId, status));
    }
}
