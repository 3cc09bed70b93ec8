package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.entity.TeacherNeedWithCaseResult;

import java.util.HashMap;

public class DemandApi {

    public b.h<NeedsIdResult> publishDemand(final String classification, Long classificationIds,
                                              final Float tutoringrate, final Float teachingforrate,
                                              final int teachingcoststype, final String description,
                                              final String attachmentIds, final int isactive,
                                              final String teacherexpectation,
                                              final String characterexpectation) {
        return b.h.a(new PostTutoringDemandCall(this, classification, classificationIds, tutoringrate, teachingforrate,
                teachingcoststype, description, attachmentIds, isactive, teacherexpectation, characterexpectation));
    }

    public b.h<NeedsIdResult> publishDemandWithCase(String teacherneedid, String classification, Long classificationIds,
                                              final Float tutoringrate, final Float teachingforrate,
                                              final int teachingcoststype, final String description,
                                              final String attachmentIds, final int isactive,
                                              final String teacherexpectation,
                                              final String characterexpectation) {
        return b.h.a(new DemandUpdateTask(this, teacherneedid, classification, classificationIds, tutoringrate, teachingforrate,
                teachingcoststype, description, attachmentIds, isactive, teacherexpectation, characterexpectation));
    }

    public b.h<NeedsGetTeacherNumResult> getTeacherNum(String teacherneedid) {
        return b.h.a(new RecommendTeacherCountTask(this, teacherneedid));
    }

    public b.h<TeacherNeedWithCaseResult> getTeacherNeedWithCase(final String demandId, final String lastUpdateDate) {
        b.h<TeacherNeedWithCaseResult> result = b.h.a(new TeachingSolutionTask(this, demandId, lastUpdateDate));
        return result.a(new TeacherNeedSyncCallback(this, demandId));
    }

    public b.h<StringResult> queryDemand(final String teacherneedid, final int status) {
        return b.h.a(new UpdateDemandStateTask(this, teacherneedid, status));
    }

    public b.h<StringResult> queryDemandDetail(String teacherneedid) {
        return b.h.a(new MarkSolutionReadTask(this, teacherneedid));
    }

    public b.h<StringResult> submitDemandMap(final HashMap map) {
        return b.h.a(new UpdateSolutionLikeTask(this, map));
    }

    public b.h<StringResult> queryDemandByIds(final long teacherneedid, final long teacherneedname) {
        return b.h.a(new SelectSolutionTask(this, teacherneedid, teacherneedname));
    }
}
