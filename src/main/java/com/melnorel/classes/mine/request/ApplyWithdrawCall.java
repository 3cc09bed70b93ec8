/*
 * Asks the server to withdraw an amount by posting amount, mode and password to
 * mapi/applymoney/v2/add. WalletApi.applyWithdraw wraps it in a Bolts background task, and the
 * result is whatever BaseResult HttpHelper parses.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class ApplyWithdrawCall implements Callable<BaseResult> {

  ApplyWithdrawCall(WalletApi api, Double amount, int paymentMode, String password) {
    this.api = api;
    this.amount = amount;
    this.paymentMode = paymentMode;
    this.password = password;
  }

  @Override
  public BaseResult call() throws Exception {
    return applyWithdraw();
  }

  public BaseResult applyWithdraw() {
    Map<String,String>parameters=new HashMap<>();
    // Concatenation uses Double.toString, so 100 becomes "100.0" and 12345678.0 becomes
    // "1.2345678E7". A null amount becomes the text "null".
    parameters.put("amount",""+amount);
    parameters.put("paymode",""+paymentMode);
    parameters.put("password",password);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/applymoney/v2/add",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final Double amount;
  final int paymentMode;
  final String password;
}
