package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.util.BaseResult;

public class WorkExperienceApi {

    public b.h<WorkExperienceResult> getWorkExperiences() {
        b.h<WorkExperienceResult> listTask = b.h.a(new WorkExperienceListTask(this));
        return listTask.a(new WorkExperienceSyncCallback(this));
    }

    public b.h<WorkExperienceResult> getWorkExperiencesByTeacher(long teacherId) {
        return b.h.a(new WorkExperienceByTeacherTask(this, teacherId));
    }

    public b.h<BaseResult> addWorkExperience(WorkExperienceResult.WorkExperience workExperience) {
        return b.h.a(new AddWorkExperienceTask(this, workExperience));
    }

    public b.h<BaseResult> updateWorkExperience(WorkExperienceResult.WorkExperience workExperience) {
        return b.h.a(new UpdateWorkExperienceTask(this, workExperience));
    }

    public b.h<BaseResult> delete(long id) {
        return b.h.a(new DeleteWorkExperienceTask(this, id));
    }
}
