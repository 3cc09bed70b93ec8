package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class PayByBalanceCall implements Callable<StringResult> {

  PayByBalanceCall(WalletApi api, Long orderId, String password) {
    this.api = api;
    this.orderId = orderId;
    this.password = password;
  }

  @Override
  public StringResult call() throws Exception {
    return payByBalance();
  }

  public StringResult payByBalance() {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("orderid", "" + orderId);
    parameters.put("pwd", password);
    return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/pay/payByBalance",
      parameters, StringResult.class, NetErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final Long orderId;
  final String password;
}
