package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class CheckDrawPasswordCall implements Callable<StringResult> {
  CheckDrawPasswordCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public StringResult call() throws Exception {
    return checkDrawPassword();
  }

  public StringResult checkDrawPassword() {
    return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/wallet/checkExistsDrawPassword",
      null, StringResult.class, NetErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
