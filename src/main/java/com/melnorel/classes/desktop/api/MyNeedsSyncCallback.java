package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;

class MyNeedsSyncCallback implements b.g {
    final NeedsRepository repository;

    MyNeedsSyncCallback(NeedsRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object then(b.h task) {
        return handleSyncResult(task);
    }

    public MyNeedsResult handleSyncResult(b.h<MyNeedsResult> task) {

        MyNeedsResult result = task.e();
        if (result != null && task.e().code == 1) {
            repository.saveNeedsLocally(task);
        }
        return result;
    }
}
