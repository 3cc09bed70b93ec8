/*
 * Continuation that, when a case request ends with code 1, passes the returned cases and the
 * result's timestamp to the owner's saveCases, and then returns the result unchanged.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CaseResult;

import java.util.List;

/**
 * 成功时保存返回的案例
 */
/* package */class CaseResultHandler implements bolts.Continuation {
    final TeachingRequests owner;

    /* package */
    CaseResultHandler(TeachingRequests owner) {
        this.owner = owner;
    }

    @Override
    public Object then(bolts.Task task) {
        return process(task);
    }

    public CaseResult process(bolts.Task<CaseResult> task) {
        CaseResult result = task.getResult();
        // Any other code skips saving but still returns the result, so later continuations can
        // inspect it.
        if (result.code == 1) {
            List<CaseResult.Case> cases = result.getData();
            owner.saveCases(cases,result.timestamp);
        }
        return result;
    }
}
