package com.melnorel.classes.entity;

public class RechargeOrder {
    long id;
    float amount;
    String number;

    public long getId() {
        return id;
    }

    public float getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }
}
