/*
 * Registers a payment card by sending the mode, card number and holder name to mapi/paycard/add
 * and returning the parsed BaseResult. WalletApi.addPaycard creates this call and passes it to
 * Bolts, which runs call on a background thread, so the request never blocks the caller.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class AddPaycardCall implements Callable<BaseResult> {

  AddPaycardCall(WalletApi api, int paymentMode, String cardNo, String holderName) {
    this.api = api;
    this.paymentMode = paymentMode;
    this.cardNo = cardNo;
    this.holderName = holderName;
  }

  @Override
  public BaseResult call() throws Exception {
    return addPaycard();
  }

  public BaseResult addPaycard() {
    Map<String, String> parameters = new HashMap<>();
    // Only the mode is converted to text, so 2 becomes "2". The card number and holder name go in
    // as given, which means a null stays a null map value rather than becoming the text "null".
    parameters.put("paymode", String.valueOf(paymentMode));
    parameters.put("cardno", cardNo);
    parameters.put("holdername", holderName);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/paycard/add",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final int paymentMode;
  final String cardNo;
  final String holderName;
}
