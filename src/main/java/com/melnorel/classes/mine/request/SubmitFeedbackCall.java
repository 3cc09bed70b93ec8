/*
 * Sends user feedback to mapi/feedback/add. Along with the content, type and app version it sends
 * the device's OS version and model, read from android.os.Build at the moment the call runs.
 * FeedbackApi.submitFeedback schedules it through Bolts.
 */
package com.melnorel.classes.mine.request;

import android.os.Build;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class SubmitFeedbackCall implements Callable<BaseResult> {

  SubmitFeedbackCall(FeedbackApi api, String content, String type, String appVersion) {
    this.api = api;
    this.content = content;
    this.type = type;
    this.appVersion = appVersion;
  }

  @Override
  public BaseResult call() throws Exception {
    return submitFeedback();
  }

  public BaseResult submitFeedback() {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("Content", content);
    parameters.put("Type", type);
    // UserId, IsReply and CreatedTime are always sent as empty strings, which leaves those values
    // to the server.
    parameters.put("UserId", "");
    // The OS version combines the API level and release name, so API 30 on release 11 is sent as
    // "30-11".
    parameters.put("osversion", Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE);
    parameters.put("phoneversion",Build.MODEL);
    parameters.put("IsReply","");
    parameters.put("CreatedTime","");
    parameters.put("appversion",appVersion);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/feedback/add",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final FeedbackApi api;
  final String content;
  final String type;
  final String appVersion;
}
