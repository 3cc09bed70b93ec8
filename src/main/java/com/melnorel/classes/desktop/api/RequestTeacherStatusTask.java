/*
 * Fetches a teacher status summary from the PASSPORT getStatusInfoV2 endpoint in the background,
 * passing no parameters, and returns the parsed result without checking it.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.TeacherTotalInfoReslut;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class RequestTeacherStatusTask implements Callable {

    final AdvertisementRepository owner;

    RequestTeacherStatusTask(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return requestTeacherStatus();
    }

    public TeacherTotalInfoReslut requestTeacherStatus() {
        TeacherTotalInfoReslut requestTeacherStatus = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/teacher/getStatusInfoV2", null, TeacherTotalInfoReslut.class, DefaultHttpErrorHandler.INSTANCE);

        return requestTeacherStatus;
    }
}
