package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WeChatResult extends BaseResult{
    @b_2(a = "data")
    PayReq payReq;

    public PayReq getPayReq() {
        return payReq;
    }

    public void setPayReq(PayReq payReq) {
        this.payReq = payReq;
    }
}
