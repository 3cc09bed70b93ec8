/*
 * Runs a RandomNameTask bound to this instance on a Bolts background thread and returns its
 * pending CommonResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CommonResult;

import bolts.Task;

public class CommonApi {

  public Task<CommonResult> fetchCommonResult(){
    return Task.callInBackground(new RandomNameTask(this));
  }
}
