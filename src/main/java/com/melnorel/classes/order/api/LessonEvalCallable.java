/*
 * Background job that fetches the evaluation one user gave for one lesson. It posts both ids and
 * returns the parsed EvaluationRecordResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvaluationRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class LessonEvalCallable implements Callable {
    final EvaluationApi outer;
    final String lessonId;
    final String evalUserId;

    LessonEvalCallable(EvaluationApi outer, String lessonId, String evalUserId) {
        this.outer = outer;
        this.lessonId = lessonId;
        this.evalUserId = evalUserId;
    }

    @Override
    public Object call() {
        return queryLessonEval();
    }

    public EvaluationRecordResult queryLessonEval() {
        HashMap<String, String> params = new HashMap<>();
        // The keys are the lowercase lessonid and evaluserid. The ids go in as given, so a null id
        // becomes a null value in the map.
        params.put("lessonid", lessonId);
        params.put("evaluserid", evalUserId);
        EvaluationRecordResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getLessonEval", params, EvaluationRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }

}
