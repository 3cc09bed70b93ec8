/*
 * Hands feedback content, type and app version to a SubmitFeedbackCall that runs on a Bolts
 * background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.util.BaseResult;

import bolts.Task;

public class FeedbackApi {

  /**
   *  上传意见反馈
   */
  public Task<BaseResult>submitFeedback(String content,String type,String appversion){
    return Task.callInBackground(new SubmitFeedbackCall(this,content, type,appversion));
  }
}
