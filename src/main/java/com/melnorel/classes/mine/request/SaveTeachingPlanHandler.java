/*
 * Continuation for getCoursePlans that replaces the locally stored teaching plans of one class
 * lesson with the list just fetched. The delete and the re-inserts run between beginTransaction
 * and endTransaction on the helper passed in. The method always returns null.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

/**
 * 保存教案
 */
/* package */
class SaveTeachingPlanHandler implements bolts.Continuation {
    final ClassLessonApi owner;
    final MineDatabaseHelper db;
    final long classLessonId;
    /* package */
    SaveTeachingPlanHandler(ClassLessonApi owner, MineDatabaseHelper db,long classLessonId) {
        this.owner = owner;
        this.db = db;
        this.classLessonId = classLessonId;
    }

    @Override
    public Object then(bolts.Task task) {
        return process(task);
    }

    public CoursePlanResult process(bolts.Task<CoursePlanResult> task) {
        // A null result skips all database work, and in that case the helper is not released here.
        if(task.getResult()!=null) {
            CoursePlanResult coursePlanResult = task.getResult();
            // Only code 1 counts as success; any other code leaves the stored plans untouched.
            if (task.getResult().code == 1) {
                try {
                    db.beginTransaction();
                    // Deleting first means plans that are missing from the fetched list also
                    // disappear locally.
                    db.deleteCoursePlans(classLessonId);
                    for (CoursePlan coursePlan : coursePlanResult.getCoursePlanList()) {
                        db.saveCoursePlan(coursePlan);
                    }
                    // This is reached only after every plan is saved; an exception from a save
                    // skips it.
                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction and release run even when a save throws.
                    db.endTransaction();
                    db.release();
                }
            }
        }
        return null;
    }
}
