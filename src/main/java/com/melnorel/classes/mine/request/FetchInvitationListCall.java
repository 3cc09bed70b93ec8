/*
 * Loads one page of invitation records from mapi/recommendrecord/getList.
 * InvitationApi.fetchInvitationList passes the page size and index, and Bolts runs the call in the
 * background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.MyInvitationListResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FetchInvitationListCall implements Callable<MyInvitationListResult> {

  FetchInvitationListCall(InvitationApi api, int pageSize, int pageIndex) {
    this.api = api;
    this.pageSize = pageSize;
    this.pageIndex = pageIndex;
  }

  @Override
  public MyInvitationListResult call() throws Exception {
    return fetchInvitationList();
  }

  public MyInvitationListResult fetchInvitationList() {
    Map<String, String> parameters = new HashMap<>();
    // Both paging values are sent as decimal text; pageSize 20 with pageIndex 1 becomes pagesize
    // "20" and pageindex "1". Any bounds checking is left to the server.
    parameters.put("pagesize", "" + pageSize);
    parameters.put("pageindex", "" + pageIndex);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/recommendrecord/getList",
      parameters, MyInvitationListResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final InvitationApi api;
  final int pageSize;
  final int pageIndex;
}
