package com.melnorel.classes.entity;

import com.b.a.a.b_2;

public class TradeDetailData {

    @b_2(a = "paytypetext")
    String paytypetext;

    @b_2(a = "amount")
    Float amount;

    @b_2(a = "description")
    String description;

    @b_2(a = "createdtime")
    String createdtime;

    @b_2(a = "sign") String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setPaytypetext(String paytypetext) {
        this.paytypetext = paytypetext;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getPaytypetext() {
        return paytypetext;
    }

    public Float getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

}
