package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class MyOrdersResult extends BaseResult {
    @SerializedName("data")
    List<MyOrdersData> data;

    public List<MyOrdersData> getData() {
        return data;
    }
}
