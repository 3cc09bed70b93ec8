/*
 * Caches the subject list fetched by RequestSubjectsTask as the continuation of
 * AdvertisementRepository.fetchSubjects. On code 1 it clears every stored subject and saves the
 * new ones in one transaction, then passes the result on; otherwise it returns null and changes
 * nothing.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;

import java.util.List;

class CacheSubjectsContinuation implements bolts.Continuation {
    final AdvertisementRepository owner;

    CacheSubjectsContinuation(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object then(bolts.Task task) {
        return cacheSubjects(task);
    }

    public SubjectsResult cacheSubjects(bolts.Task<SubjectsResult> task) {
        if (task == null || task.getResult() == null || task.getResult().code != 1) {
            return null;
        }

        try {
            List<Subject> subjects = task.getResult().getLsData();

            owner.database.beginTransaction();
            owner.database.deleteAllSubjects();
            for (Subject subject : subjects) {
                owner.database.saveSubject(subject);
            }
            // Reached only when every save returned normally; if one throws, this is skipped and
            // endTransaction in the finally block runs without it.
            owner.database.markTransactionSuccessful();
        } finally {
            owner.database.endTransaction();
            owner.database.release();
        }

        return task.getResult();
    }
}
