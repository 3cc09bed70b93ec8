/*
 * Loads one page of wallet transactions from mapi/paymentInfo/getList as TradeDetailResult.
 * WalletApi.fetchTradeDetails supplies the page size and index, and Bolts runs the call in the
 * background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TradeDetailResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FetchTradeDetailsCall implements Callable<TradeDetailResult> {

  FetchTradeDetailsCall( WalletApi api, int pageSize, int pageIndex) {
    this.api = api;
    this.pageSize = pageSize;
    this.pageIndex = pageIndex;
  }

  @Override
  public TradeDetailResult call() throws Exception {
    return fetchTradeDetails();
  }

  public TradeDetailResult fetchTradeDetails() {
    Map<String,String>parameters=new HashMap<>();
    // The paging ints are sent as decimal text, so size 10 at index 2 becomes "10" and "2".
    parameters.put("pagesize",""+pageSize);
    parameters.put("pageindex",""+pageIndex);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/paymentInfo/getList",
      parameters, TradeDetailResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final WalletApi api;
  final int pageSize;
  final int pageIndex;
}
