/*
 * Gson model for one entry in a list of trade details. Each field is filled from the JSON key
 * named in its SerializedName and read back through plain getters and setters.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class TradeDetailData {

    @SerializedName("paytypetext")
    String paytypetext;

    /**
     * A boxed Float stays null when the key is absent, where a primitive would read as 0.
     */
    @SerializedName("amount")
    Float amount;

    @SerializedName("description")
    String description;

    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("createdtime")
    String createdtime;

    @SerializedName("sign") String sign;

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
