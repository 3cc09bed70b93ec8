/*
 * Gson model of a wallet summary holding four amounts, each a boxed Float read from the key in its
 * SerializedName. Because the types are boxed, an absent key leaves the value null, so callers
 * must check before unboxing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class WalletData {
    @SerializedName("balance")
    Float balance;//账户余额

    /**
     * The key is spelled tobecomfirmed and must match the JSON exactly.
     */
    @SerializedName("tobecomfirmed")
    Float tobecomfirmed;//待确认金额

    @SerializedName("drawed")
    Float drawed;//已提现金额

    @SerializedName("costed") Float costed;

    public void setCosted(Float costed) {
        this.costed = costed;
    }

    public Float getCosted() {
        return costed;
    }

    public Float getBalance() {
        return balance;
    }

    public Float getTobecomfirmed() {
        return tobecomfirmed;
    }

    public Float getDrawed() {
        return drawed;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public void setTobecomfirmed(Float tobecomfirmed) {
        this.tobecomfirmed = tobecomfirmed;
    }

    public void setDrawed(Float drawed) {
        this.drawed = drawed;
    }
}
