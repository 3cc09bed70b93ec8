/*
 * Confirms a lesson invitation by sending its id to mapi/lessonrequest/confirm.
 * LessonRequestApi.confirmLessonRequest runs it through Bolts in the background.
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
 * 确认课程邀请
 */
class ConfirmLessonRequestCall implements Callable<BaseResult> {

  ConfirmLessonRequestCall(LessonRequestApi api, Long requestId) {
    this.api = api;
    this.requestId = requestId;
  }

  @Override
  public BaseResult call() throws Exception {
    return confirmLessonRequest();
  }

  public BaseResult confirmLessonRequest() {
    Map<String, String> parameters = new HashMap<>();
    // A requestId of 42 is sent as "42"; null becomes the text "null" rather than dropping the
    // key.
    parameters.put("id", "" + requestId);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lessonrequest/confirm",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final Long requestId;
}
