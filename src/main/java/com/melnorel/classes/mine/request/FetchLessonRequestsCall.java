/*
 * Requests the invitation list from mapi/lessonrequest/getList, optionally limited by a
 * last-updated time. LessonRequestApi.fetchLessonRequests runs it in the background, and
 * syncLessonRequests relies on it for incremental sync.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 获取课程邀请报名列表
 */
class FetchLessonRequestsCall implements Callable<LessonRequestResult> {

  FetchLessonRequestsCall(LessonRequestApi api, String lastUpdatedTime) {
    this.api = api;
    this.lastUpdatedTime = lastUpdatedTime;
  }

  @Override
  public LessonRequestResult call() throws Exception {
    return fetchLessonRequests();
  }

  public LessonRequestResult fetchLessonRequests() {
    // When no time is given the map stays null and no filter is sent. syncLessonRequests passes
    // null whenever nothing has been stored yet.
    Map<String, String> parameters = null;
    if (lastUpdatedTime != null) {
      parameters = new HashMap<>();
      // The key is added only for a non-null time, so a sync that stored a timestamp asks only for
      // changes since then.
      parameters.put("lastupdatedtime", lastUpdatedTime);
    }
    return HttpHelper.requestEntity(UrlType.YML, "mapi/lessonrequest/getList",
      parameters, LessonRequestResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final LessonRequestApi api;
  final String lastUpdatedTime;
}
