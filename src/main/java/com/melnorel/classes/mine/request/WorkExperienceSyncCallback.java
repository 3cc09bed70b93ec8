/*
 * Replaces the locally stored work experience with the list from a successful fetch. When the code
 * is 1, processResult clears the stored entries and saves each fetched one inside a single
 * transaction. It then returns the fetched result unchanged to the caller of getWorkExperiences.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.List;

class WorkExperienceSyncCallback implements bolts.Continuation {
    final WorkExperienceApi owner;

    WorkExperienceSyncCallback(WorkExperienceApi owner) {
        this.owner = owner;
    }

    @Override
    public Object then(bolts.Task task) {
        return processResult(task);
    }

    public WorkExperienceResult processResult(bolts.Task<WorkExperienceResult> task) {
        WorkExperienceResult result = task.getResult();
        if (result.code == 1) {
            List<WorkExperienceResult.WorkExperience> list = result.getData();
            MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
            try {
                helper.beginTransaction();
                // Clearing first means stored entries that are missing from the new list are
                // removed. If clearing or any save throws, the transaction is ended without being
                // marked successful.
                helper.clearWorkExperiences();
                for (WorkExperienceResult.WorkExperience item : list) {
                    helper.saveWorkExperience(item);
                }
                helper.setTransactionSuccessful();
            } finally {
                helper.endTransaction();
                helper.release();
            }
        }
        return result;
    }
}
