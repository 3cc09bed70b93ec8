/*
 * Cancels one lesson by sending its id to mapi/lesson/cancel. LessonRequestApi.cancelLesson runs
 * it in the background through Bolts and gets back the BaseResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CancelLessonCall implements Callable<BaseResult> {
  CancelLessonCall(LessonRequestApi api, String lessonId) {
    this.api = api;
    this.lessonId = lessonId;
  }

  @Override
  public BaseResult call() throws Exception {
    return cancelLesson();
  }

  public BaseResult cancelLesson() {
    Map<String, String> parameters = new HashMap<>();
    // Concatenating with "" turns a null lessonId into the text "null", so the id key is always
    // present in the map.
    parameters.put("id", "" + lessonId);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lesson/cancel",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final String lessonId;
}
