/*
 * Background callable that fetches the grade list from the UrlType.YML host and returns the parsed
 * GradeResult unchanged.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.GradeResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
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
        // The request takes no parameters, so null is passed in place of a parameter map.
        GradeResult result = HttpHelper.requestEntity(UrlType.YML, "mapi/grade/getList", null, GradeResult.class, DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
