/*
 * Pays an order from the wallet balance by sending the order id and password to
 * mapi/pay/payByBalance and parsing the reply as NeedsIdResult. WalletApi.payByBalance runs it on
 * a Bolts background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class PayByBalanceCall implements Callable<NeedsIdResult> {

  PayByBalanceCall(WalletApi api, Long orderId, String password) {
    this.api = api;
    this.orderId = orderId;
    this.password = password;
  }

  @Override
  public NeedsIdResult call() throws Exception {
    return payByBalance();
  }

  public NeedsIdResult payByBalance() {
    Map<String, String> parameters = new HashMap<>();
    // The order id is sent as decimal text, for example 1001 as "1001". The password goes in
    // unchanged, so a null password stays a null map value.
    parameters.put("orderid", "" + orderId);
    parameters.put("pwd", password);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/pay/payByBalance",
      parameters, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final Long orderId;
  final String password;
}
