/*
 * Fetches the teacher's profile on a background thread for AccountApi.fetchTeacherInfo.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.concurrent.Callable;

class TeacherInfoCall implements Callable {
    final AccountApi owner;

    TeacherInfoCall(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return request();
    }

    public TeacherInfoResult request() {
        // Sends no parameters to the teacher getTeacherInfo path under UrlType.YML and returns the
        // reply typed as TeacherInfoResult.
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/getTeacherInfo", null,  TeacherInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
