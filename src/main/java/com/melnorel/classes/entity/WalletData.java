package com.melnorel.classes.entity;

import com.b.a.a.b_2;

public class WalletData {
    @b_2(a = "balance")
    Float balance;//账户余额

    @b_2(a = "tobecomfirmed")
    Float tobecomfirmed;//待确认金额

    @b_2(a = "drawed")
    Float drawed;//已提现金额

    @b_2(a = "costed") Float costed;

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
