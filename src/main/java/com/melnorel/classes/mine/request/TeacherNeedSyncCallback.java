/*
 * Merges the teaching solutions fetched for one demand into the local database. processResult
 * matches each incoming row's tsid against the rows already stored for the demand, which splits
 * the rows into inserts and updates. It then writes both sets, plus the demand's timestamp, in one
 * transaction. The continuation always yields null, so callers chaining on it get no result
 * object.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.entity.TeacherNeedWithCaseResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

class TeacherNeedSyncCallback implements bolts.Continuation {
    final DemandApi owner;
    final String demandId;

    TeacherNeedSyncCallback(DemandApi owner, String demandId) {
        this.owner = owner;
        this.demandId = demandId;
    }

    @Override
    public Object then(bolts.Task task) {
        return processResult(task);
    }

    public TeacherNeedWithCaseResult processResult(bolts.Task<TeacherNeedWithCaseResult> task) {
        //更新数据
        if (task == null || task.getResult().code != 1 || task.getResult().getData() == null || task.getResult().getData().size() <= 0) {
            // A null task, a code other than 1, or a missing or empty list all end here without
            // touching the database.
            return null;
        }

        List<TeacherNeedWithCase> resultList = task.getResult().getData();
        MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
        // Reads the stored rows for this demand through getTeacherNeedsPage with arguments 0 and
        // 1000000. These rows are the lookup set for the match below.
        List<TeacherNeedWithCase> existList = helper.getTeacherNeedsPage(demandId, 0, 1000000);
        List<TeacherNeedWithCase> needInsert = new ArrayList<>();
        List<TeacherNeedWithCase> needUpdate = new ArrayList<>();


        for (TeacherNeedWithCase teacherNeedWithCase : resultList) {
            // Each incoming row is stamped with the demand id before it is stored. Long.parseLong
            // throws NumberFormatException if demandId is not a decimal number.
            teacherNeedWithCase.setDemandid(Long.parseLong(demandId));
            boolean alreadyExist = false;
            for (TeacherNeedWithCase teacherNeedWithCase1 : existList) {
                // The match is a linear scan, so its cost grows with incoming rows times stored
                // rows. For example, 20 new rows against 100 stored rows take up to 2000
                // comparisons.
                if (teacherNeedWithCase.getTsid() == teacherNeedWithCase1.getTsid()) {
                    alreadyExist = true;
                    break;
                }
            }
            if (alreadyExist) {
                needUpdate.add(teacherNeedWithCase);
            } else {
                needInsert.add(teacherNeedWithCase);
            }
        }
        try {
            // Inserts, updates and the timestamp form one transaction. If any step throws,
            // setTransactionSuccessful is skipped and the transaction is ended without being
            // marked successful.
            helper.beginTransaction();
            for (TeacherNeedWithCase teacherNeedWithCase : needInsert) {
                helper.saveTeacherNeedWithCase(teacherNeedWithCase);
            }

            for (TeacherNeedWithCase teacherNeedWithCase : needUpdate) {
                helper.updateTeacherNeedWithCase(teacherNeedWithCase);
            }
            helper.updateMyNeedTimestamp(demandId, task.getResult().timestamp);
            helper.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction and releases the helper whether or not the
            // writes succeeded.
            helper.endTransaction();
            helper.release();
        }

        return null;
    }
}
