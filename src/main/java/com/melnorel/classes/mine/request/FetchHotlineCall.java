/*
 * Reads the hotline from mapi/system/hotline, parsed as NeedsIdResult. WalletApi.fetchHotline runs
 * it on a Bolts background thread, and errors go to DefaultHttpErrorHandler.INSTANCE.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchHotlineCall implements Callable<NeedsIdResult> {

  FetchHotlineCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public NeedsIdResult call() throws Exception {
    return fetchHotline();
  }

  public NeedsIdResult fetchHotline() {
    return HttpHelper.requestEntity(UrlType.YML, "mapi/system/hotline",
      null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
