package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchHotlineCall implements Callable<StringResult> {

  FetchHotlineCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public StringResult call() throws Exception {
    return fetchHotline();
  }

  public StringResult fetchHotline() {
    return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/system/hotline",
      null, StringResult.class, NetErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
