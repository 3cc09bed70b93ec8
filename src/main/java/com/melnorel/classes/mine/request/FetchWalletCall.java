/*
 * Fetches the current user's wallet from mapi/wallet/getByUserId with no parameters, parsed as
 * MyWalletResult. WalletApi.fetchWallet runs it through Bolts on a background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.MyWalletResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchWalletCall implements Callable<MyWalletResult> {
  FetchWalletCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public MyWalletResult call() throws Exception {
    return fetchWallet();
  }

  public MyWalletResult fetchWallet() {
    return HttpHelper.requestEntity(UrlType.YML, "mapi/wallet/getByUserId",
      null, MyWalletResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
