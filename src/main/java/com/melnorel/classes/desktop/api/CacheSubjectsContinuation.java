package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;

import java.util.List;

class CacheSubjectsContinuation implements b.g {
    final AdvertisementRepository owner;

    CacheSubjectsContinuation(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object then(b.h task) {
        return cacheSubjects(task);
    }

    public SubjectsResult cacheSubjects(b.h<SubjectsResult> task) {
        if (task == null || task.e() == null || task.e().code != 1) {
            return null;
        }

        try {
            List<Subject> subjects = task.e().getLsData();

            owner.database.beginTransaction2();
            owner.database.deleteAllSubjects();
            for (Subject subject : subjects) {
                owner.database.saveSubject(subject);
            }
            owner.database.markTransactionSuccessful();
        } finally {
            owner.database.endTransaction2();
            owner.database.release();
        }

        return task.e();
    }
}
