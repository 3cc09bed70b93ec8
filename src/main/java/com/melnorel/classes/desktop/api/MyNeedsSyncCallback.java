/*
 * Bolts continuation that NeedsRepository.loadMyNeeds attaches after the needs fetch. It writes a
 * successful result to the local database, then passes the result on unchanged to the next step in
 * the chain.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;

class MyNeedsSyncCallback implements bolts.Continuation {
    final NeedsRepository repository;

    MyNeedsSyncCallback(NeedsRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object then(bolts.Task task) {
        return handleSyncResult(task);
    }

    public MyNeedsResult handleSyncResult(bolts.Task<MyNeedsResult> task) {

        MyNeedsResult result = task.getResult();
        // Saves only when a result exists and its code is 1; a null result or any other code skips
        // saving but is still returned.
        if (result != null && task.getResult().code == 1) {
            repository.saveNeedsLocally(task);
        }
        return result;
    }
}
