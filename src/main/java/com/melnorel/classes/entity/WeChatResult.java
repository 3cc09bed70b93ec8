/*
 * Response wrapper in which Gson builds the data object straight into the WeChat SDK's PayReq,
 * next to the shared BaseResult fields. payReq stays null when data is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WeChatResult extends BaseResult{
    @SerializedName("data")
    PayReq payReq;

    public PayReq getPayReq() {
        return payReq;
    }

    public void setPayReq(PayReq payReq) {
        this.payReq = payReq;
    }
}
