package com.melnorel.classes.api;

import com.melnorel.classes.entity.GradeResult;
import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class GradeFetchTask implements Callable<GradeResult> {

    final DictionaryApi owner;

    GradeFetchTask(DictionaryApi owner) {
        this.owner = owner;
    }

    @Override
    public GradeResult call() {
        return fetchGrades();
    }

    public GradeResult fetchGrades() {
        GradeResult result = HttpHelper.request(DocumentFormat.YML, "mapi/grade/getList", null, GradeResult.class, NetErrorHandler.INSTANCE);
        return result;
    }
}
