/*
 * Reschedules a lesson by sending its id with new start and end times to mapi/lesson/update.
 * LessonRequestApi.updateLesson runs it on a Bolts background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class UpdateLessonCall implements Callable<BaseResult> {
  UpdateLessonCall(LessonRequestApi api, String lessonId, String startTime, String endTime) {
    this.api = api;
    this.lessonId = lessonId;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public BaseResult call() throws Exception {
    return updateLesson();
  }

  public BaseResult updateLesson() {
    Map<String, String> parameters = new HashMap<>();
    // All three values are strings already. Concatenating with "" only turns a null into the text
    // "null", so the id, starttime and endtime keys are always sent. The time format is passed
    // through unchanged from the caller.
    parameters.put("id", "" + lessonId);
    parameters.put("starttime", "" + startTime);
    parameters.put("endtime", "" + endTime);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lesson/update",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final String lessonId;
  final String startTime;
  final String endTime;
}
