/*
 * Fetches the full subject list from the PASSPORT getSubjects endpoint as the background half of
 * fetchSubjects; CacheSubjectsContinuation then stores the result.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class RequestSubjectsTask implements Callable {
    final AdvertisementRepository owner;

    RequestSubjectsTask(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return requestSubjects();
    }

    public SubjectsResult requestSubjects() {
        // Passes null params, as syncSubjects does, so the request has no query fields.
        SubjectsResult requestSubjects = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/subject/getSubjects", null, SubjectsResult.class, DefaultHttpErrorHandler.INSTANCE);

        return requestSubjects;
    }
}
