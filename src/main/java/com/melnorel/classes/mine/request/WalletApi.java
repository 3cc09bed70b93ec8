package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.DrawLimitResult;
import com.melnorel.classes.entity.MyWalletResult;
import com.melnorel.classes.entity.PaycardListResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TradeDetailResult;
import com.melnorel.classes.util.BaseResult;

import bolts.Task;

/**
 * Exposes every wallet operation as a Bolts task: balance, pay cards, transaction pages,
 * withdrawal, withdrawal password, limit, hotline and balance payment. Each method builds a call
 * object holding this instance and its arguments and starts it with Task.callInBackground, so the
 * caller receives a pending Task right away and reads the result in a continuation. No state is
 * shared between calls, so they can run in any order. A withdrawal flow may first check or set the
 * draw password and read the limit before calling applyWithdraw, but the code here does not
 * enforce that order.
 */
public class WalletApi {

  /**
   * 我的钱包
   */
  public Task<MyWalletResult> fetchWallet() {
    return Task.callInBackground(new FetchWalletCall(this));
  }

  /**
   * 获取银行卡和支付宝信息列表
   */
  public Task<PaycardListResult> fetchPaycardList() {
    return Task.callInBackground(new FetchPaycardListCall(this));
  }

  /**
   * 设置银行卡或支付宝
   */
  public Task<BaseResult> addPaycard(int paymentMode, String alipayNo, String holderName) {
    // The second argument is sent as the card number field whatever kind of account the mode
    // selects.
    return Task.callInBackground(new AddPaycardCall(this, paymentMode, alipayNo, holderName));
  }

  /**
   * 获取交易记录
   */
  public Task<TradeDetailResult> fetchTradeDetails(int pageSize, int pageIndex) {
    return Task.callInBackground(new FetchTradeDetailsCall(this, pageSize, pageIndex));
  }

  /**
   * 申请提现
   */
  public Task<BaseResult> applyWithdraw(Double amount, int paymentMode, String password) {
    // The amount is a boxed Double and reaches the server as Double.toString text, so 100 is sent
    // as "100.0".
    return Task.callInBackground(new ApplyWithdrawCall(this, amount, paymentMode, password));
  }

  /**
   * 获取热线电话
   */
  public Task<NeedsIdResult> fetchHotline(){
    return Task.callInBackground(new FetchHotlineCall(this));
  }

  /**
   * 检查提现密码是否设置过
   */
  public Task<NeedsIdResult> checkDrawPassword(){
    return Task.callInBackground(new CheckDrawPasswordCall(this));
  }

  /**
   * 设置提现密码
   */
  public Task<NeedsIdResult> setDrawPassword(String password){
    // The password is sent unchanged under the key password.
    return Task.callInBackground(new SetDrawPasswordCall(this,password));
  }

  /**
   * 获取提现限额
   */
  public Task<DrawLimitResult>fetchDrawLimit(){
    return Task.callInBackground(new FetchDrawLimitCall(this));
  }

  /**
   * 使用余额支付
   */
  public Task<NeedsIdResult>payByBalance(Long orderId,String password){
    // The order id is sent as orderid and the password as pwd.
    return Task.callInBackground(new PayByBalanceCall(this,orderId,password));
  }
}
