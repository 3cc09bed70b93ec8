/*
 * Returns every subject cached in the owner's database, reading locally in the background with no
 * network request.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.Subject;

import java.util.List;
import java.util.concurrent.Callable;

class QuerySubjectsTask implements Callable {
    final AdvertisementRepository owner;

    QuerySubjectsTask(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return querySubjects();
    }

    public List<Subject> querySubjects() {
        List<Subject> subjectList = owner.database.getAllSubjects();

        return subjectList;
    }
}
