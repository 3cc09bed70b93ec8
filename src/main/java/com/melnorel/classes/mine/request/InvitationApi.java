/*
 * Exposes the invitation requests as Bolts tasks. Each method builds a call object bound to this
 * instance and starts it with Task.callInBackground, so the caller gets a pending Task
 * immediately.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.MyInvitationListResult;
import com.melnorel.classes.entity.MyInvitationResult;

import bolts.Task;

public class InvitationApi {

  /**
   * 我的邀请
   */
  public Task<MyInvitationResult>fetchInvitation(){
    return Task.callInBackground(new FetchInvitationCall(this));
  }

  /**
   *  邀请记录
   */
  public Task<MyInvitationListResult>fetchInvitationList(int pageSize,int pageIndex){
    // The paging values are passed through unchecked and end up as decimal text in the request.
    return Task.callInBackground(new FetchInvitationListCall(this,pageSize,pageIndex));
  }
}
