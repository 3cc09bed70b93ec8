/*
 * Asks mapi/wallet/checkExistsDrawPassword whether a withdrawal password exists and parses the
 * reply as NeedsIdResult. WalletApi.checkDrawPassword runs it on a Bolts background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class CheckDrawPasswordCall implements Callable<NeedsIdResult> {
  CheckDrawPasswordCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public NeedsIdResult call() throws Exception {
    return checkDrawPassword();
  }

  public NeedsIdResult checkDrawPassword() {
    // A null parameter map means the request carries no fields of its own.
    return HttpHelper.requestEntity(UrlType.YML, "mapi/wallet/checkExistsDrawPassword",
      null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
