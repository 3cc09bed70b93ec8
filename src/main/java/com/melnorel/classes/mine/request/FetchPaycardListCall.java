/*
 * Loads the saved bank card and payment account list from mapi/paycard/getList as
 * PaycardListResult. WalletApi.fetchPaycardList runs it through Bolts in the background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.PaycardListResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchPaycardListCall implements Callable<PaycardListResult> {

  FetchPaycardListCall(WalletApi api) {
    this.api = api;
  }

  @Override
  public PaycardListResult call() throws Exception {
    return fetchPaycardList();
  }

  public PaycardListResult fetchPaycardList() {
    return HttpHelper.requestEntity(UrlType.YML, "mapi/paycard/getList",
      null, PaycardListResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
}
