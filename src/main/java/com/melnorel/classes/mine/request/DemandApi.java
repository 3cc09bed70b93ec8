/*
 * Entry point for tutoring demand requests. Each method returns a bolts.Task that runs one request
 * object on the background executor. What a method does is decided by the task class it
 * constructs, not by the method's name; for example, queryDemand starts UpdateDemandStateTask with
 * the id and status. getTeacherNeedWithCase is the only method that chains a continuation,
 * TeacherNeedSyncCallback, onto its request.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TeacherNeedWithCaseResult;

import java.util.HashMap;

public class DemandApi {

    public bolts.Task<NeedsIdResult> publishDemand(final String classification, Long classificationIds,
                                              final Float tutoringrate, final Float teachingforrate,
                                              final int teachingcoststype, final String description,
                                              final String attachmentIds, final int isactive,
                                              final String teacherexpectation,
                                              final String characterexpectation) {
        // All ten arguments go to PostTutoringDemandCall in the same order; classificationIds and
        // the two Float rates are boxed and may be null.
        return bolts.Task.callInBackground(new PostTutoringDemandCall(this, classification, classificationIds, tutoringrate, teachingforrate,
                teachingcoststype, description, attachmentIds, isactive, teacherexpectation, characterexpectation));
    }

    public bolts.Task<NeedsIdResult> publishDemandWithCase(String teacherneedid, String classification, Long classificationIds,
                                              final Float tutoringrate, final Float teachingforrate,
                                              final int teachingcoststype, final String description,
                                              final String attachmentIds, final int isactive,
                                              final String teacherexpectation,
                                              final String characterexpectation) {
        // Same arguments as publishDemand, with teacherneedid in front, forwarded to
        // DemandUpdateTask.
        return bolts.Task.callInBackground(new DemandUpdateTask(this, teacherneedid, classification, classificationIds, tutoringrate, teachingforrate,
                teachingcoststype, description, attachmentIds, isactive, teacherexpectation, characterexpectation));
    }

    public bolts.Task<NeedsGetTeacherNumResult> getTeacherNum(String teacherneedid) {
        // Starts RecommendTeacherCountTask for the given id.
        return bolts.Task.callInBackground(new RecommendTeacherCountTask(this, teacherneedid));
    }

    public bolts.Task<TeacherNeedWithCaseResult> getTeacherNeedWithCase(final String demandId, final String lastUpdateDate) {
        // The request runs first with the demand id and the last update date the caller supplies.
        bolts.Task<TeacherNeedWithCaseResult> result = bolts.Task.callInBackground(new TeachingSolutionTask(this, demandId, lastUpdateDate));
        // continueWith runs TeacherNeedSyncCallback after the request, whether it succeeded or
        // failed, and the returned task carries the callback's value rather than the raw request
        // result.
        return result.continueWith(new TeacherNeedSyncCallback(this, demandId));
    }

    public bolts.Task<NeedsIdResult> queryDemand(final String teacherneedid, final int status) {
        return bolts.Task.callInBackground(new UpdateDemandStateTask(this, teacherneedid, status));
    }

    public bolts.Task<NeedsIdResult> queryDemandDetail(String teacherneedid) {
        // Starts MarkSolutionReadTask with this id.
        return bolts.Task.callInBackground(new MarkSolutionReadTask(this, teacherneedid));
    }

    public bolts.Task<NeedsIdResult> submitDemandMap(final HashMap map) {
        // The raw map is handed on unchanged to UpdateSolutionLikeTask.
        return bolts.Task.callInBackground(new UpdateSolutionLikeTask(this, map));
    }

    public bolts.Task<NeedsIdResult> queryDemandByIds(final long teacherneedid, final long teacherneedname) {
        // Both longs go to SelectSolutionTask in the order given.
        return bolts.Task.callInBackground(new SelectSolutionTask(this, teacherneedid, teacherneedname));
    }
}
