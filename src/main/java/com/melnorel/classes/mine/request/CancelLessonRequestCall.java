/*
 * Cancels a lesson invitation by sending its numeric id to mapi/lessonrequest/cancel.
 * LessonRequestApi.cancelLessonRequest schedules it through Bolts so the request runs off the
 * caller's thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 取消课程邀请
 */
class CancelLessonRequestCall implements Callable<BaseResult> {

  CancelLessonRequestCall(LessonRequestApi api, Long requestId) {
    this.api = api;
    this.requestId = requestId;
  }

  @Override
  public BaseResult call() throws Exception {
    return cancelLessonRequest();
  }

  public BaseResult cancelLessonRequest() {
    Map<String, String> parameters = new HashMap<>();
    // The Long is rendered as decimal text, so 42 becomes "42"; a null id is sent as "null".
    parameters.put("id", "" + requestId);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lessonrequest/cancel",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final Long requestId;
}
