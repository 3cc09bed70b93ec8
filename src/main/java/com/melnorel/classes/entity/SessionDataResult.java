package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class SessionDataResult extends BaseResult {
    @SerializedName("data")
    int[] data;

    public int[] getData() {
        return data;
    }
}
