/*
 * Backs the wallet features: reading the account, listing and adding payout cards, paging through
 * trade details, checking or setting the withdrawal password, reading the withdrawal limit and
 * hotline, and applying for a withdrawal. Each method posts to its own mapi endpoint on a
 * background Bolts task and parses the reply into the type it returns. The methods share no state,
 * and the class enforces no order. A caller that needs the password check or the limit before
 * ApplyMoney must chain those tasks itself.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.DrawLimitResult;
import com.melnorel.classes.entity.MyWalletResult;
import com.melnorel.classes.entity.PaycardListResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TradeDetailResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MyWalletTask {
    /**
     * 获取账户信息
     */
    public Task<MyWalletResult> GetWalletInfo(){
        return Task.callInBackground(new Callable<MyWalletResult>() {
            @Override
            public MyWalletResult call() throws Exception {
                // Sends no form fields of its own and parses the reply into MyWalletResult.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/wallet/getByUserId", null, MyWalletResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 获取银行卡列表
     */
    public Task<PaycardListResult> GetPaycardInfo(){
        return Task.callInBackground(new Callable<PaycardListResult>() {
            @Override
            public PaycardListResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/paycard/getList", null, PaycardListResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 添加银行卡
     */
    public Task<ResultUtils> AddPaycard(final int paymode,final String cardno,final String holdername){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // paymode is turned into decimal text by String.valueOf; cardno and holdername go
                // in as given, and a null value stays null in the map.
                params.put("paymode",String.valueOf(paymode));
                params.put("cardno",cardno);
                params.put("holdername",holdername);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/paycard/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 获取交易明细
     */
    public Task<TradeDetailResult>GetTradeDetail(final int pagesize,final int pageindex){
        return Task.callInBackground(new Callable<TradeDetailResult>() {
            @Override
            public TradeDetailResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // Trade details are paged the same way as invitation records, e.g. pagesize 10 and
                // pageindex 2 give "10" and "2".
                params.put("pagesize",""+pagesize);
                params.put("pageindex",""+pageindex);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/paymentInfo/getList",params, TradeDetailResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 申请提现
     * @param type 账户类型
     */
    public Task<ResultUtils> ApplyMoney(final Double money,final int type,final String password){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // String.valueOf on the boxed Double gives text such as "100.0" for 100, or "null"
                // when money is null; the value travels under the key amount.
                params.put("amount",""+String.valueOf(money));
                // The account type is sent under the key paymode, the same key AddPaycard uses for
                // a card's pay mode.
                params.put("paymode",""+type);
                // The withdrawal password is put into the form as given, alongside the amount and
                // pay mode.
                params.put("password",password);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/applymoney/v2/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }

    /**
     * 获取提现电话
     */
    public Task<NeedsIdResult> GetTel(){
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                // The hotline reply is parsed into NeedsIdResult, the same type the two password
                // calls below return.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/system/hotline", null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }

    /**
     * 查询是否存在密码
     */
    public Task<NeedsIdResult> CheckExistsDrawPassword(){
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                return HttpClientUtils.postForm(UrlType.YML, "mapi/wallet/checkExistsDrawPassword", null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }

    /**
     * 设置提现密码
     */
    public Task<NeedsIdResult> setDrawPassword(final String password){
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password",password);
                // Posts the password as the only form field; the reply type matches
                // CheckExistsDrawPassword.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/wallet/setDrawPassword", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }
    /**
     * 检查提现次数上限
     */
    public Task<DrawLimitResult>getDrawLimit(){
        return Task.callInBackground(new Callable<DrawLimitResult>() {
            @Override
            public DrawLimitResult call() throws Exception {
                // Posts with no form fields and parses the reply into DrawLimitResult.
                return HttpClientUtils.postForm(UrlType.YML,"mapi/applymoney/getDrawLimit", null, DrawLimitResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}
