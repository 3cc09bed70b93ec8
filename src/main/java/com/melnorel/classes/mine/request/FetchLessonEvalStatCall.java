/*
 * Fetches rating statistics for one section of a class lesson from
 * mapi/lessoneval/getClassLessonEvalStat. It sends the class lesson id and section number, and
 * LessonRequestApi.fetchLessonEvalStat runs it through Bolts in the background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.ClassLessonEvalStatResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FetchLessonEvalStatCall implements Callable<ClassLessonEvalStatResult> {
  FetchLessonEvalStatCall(LessonRequestApi api, String classLessonId, String sectionNum) {
    this.api = api;
    this.classLessonId = classLessonId;
    this.sectionNum = sectionNum;
  }

  @Override
  public ClassLessonEvalStatResult call() throws Exception {
    return fetchLessonEvalStat();
  }

  public ClassLessonEvalStatResult fetchLessonEvalStat() {
    Map<String, String> parameters = new HashMap<>();
    // Both values are already strings. Concatenating with "" only changes a null, which becomes
    // the text "null", so both keys are always sent.
    parameters.put("classlessonid", "" + classLessonId);
    parameters.put("sectionnum", "" + sectionNum);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getClassLessonEvalStat",
      parameters, ClassLessonEvalStatResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final String classLessonId;
  final String sectionNum;
}
