package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class SetDrawPasswordCall implements Callable<StringResult> {

  SetDrawPasswordCall(WalletApi api, String password) {
    this.api = api;
    this.password = password;
  }

  @Override
  public StringResult call() throws Exception {
    return setDrawPassword();
  }

  public StringResult setDrawPassword() {
    Map<String,String>parameters=new HashMap<>();
    parameters.put("password",password);
    return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/wallet/setDrawPassword",
      parameters, StringResult.class, NetErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final String password;
}
