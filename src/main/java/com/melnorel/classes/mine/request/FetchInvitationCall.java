/*
 * Loads the current invitation activity from mapi/recommendactivity/get as a MyInvitationResult.
 * InvitationApi.fetchInvitation schedules it in the background through Bolts.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.MyInvitationResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchInvitationCall implements Callable<MyInvitationResult> {

  FetchInvitationCall(InvitationApi api) {
    this.api = api;
  }

  @Override
  public MyInvitationResult call() throws Exception {
    return fetchInvitation();
  }

  public MyInvitationResult fetchInvitation() {
    // A null map sends no parameters.
    return HttpHelper.requestEntity(UrlType.YML, "mapi/recommendactivity/get",
      null, MyInvitationResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final InvitationApi api;
}
