/*
 * Fetches the withdrawal limit from mapi/applymoney/getDrawLimit and parses it as DrawLimitResult.
 * WalletApi.fetchDrawLimit runs it through Bolts in the background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.DrawLimitResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchDrawLimitCall implements Callable<DrawLimitResult> {

  FetchDrawLimitCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public DrawLimitResult call() throws Exception {
    return fetchDrawLimit();
  }

  public DrawLimitResult fetchDrawLimit(){
    // No parameters are sent, so the server decides the limit without any input from the client.
    return HttpHelper.requestEntity(UrlType.YML, "mapi/applymoney/getDrawLimit",
      null, DrawLimitResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
