package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Background call that sets the withdraw password. The password is sent unchanged under the key
 * "password".
 */
class SetDrawPasswordCall implements Callable<NeedsIdResult> {

  SetDrawPasswordCall(WalletApi api, String password) {
    this.api = api;
    this.password = password;
  }

  @Override
  public NeedsIdResult call() throws Exception {
    return setDrawPassword();
  }

  public NeedsIdResult setDrawPassword() {
    Map<String,String>parameters=new HashMap<>();
    parameters.put("password",password);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/wallet/setDrawPassword",
      parameters, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final String password;
}
