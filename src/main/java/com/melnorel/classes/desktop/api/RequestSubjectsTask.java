package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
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
        SubjectsResult requestSubjects = HttpHelper.requestEntity(DocumentFormat.PASSPORT,
                "mapi/subject/getSubjects", null, SubjectsResult.class, NetErrorHandler.INSTANCE);

        return requestSubjects;
    }
}
