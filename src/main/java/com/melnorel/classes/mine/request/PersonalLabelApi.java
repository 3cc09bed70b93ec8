/*
 * Starts a FetchPersonalLabelCall on a Bolts background thread and returns its pending
 * PersonalLabelResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.PersonalLabelResult;

import bolts.Task;

public class PersonalLabelApi {

  /**
   * 获取老师个性标签
   */
  public Task<PersonalLabelResult>fetchPersonalLabel(){
    return Task.callInBackground(new FetchPersonalLabelCall(this));
  }

}
