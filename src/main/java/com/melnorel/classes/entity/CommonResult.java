package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class CommonResult extends BaseResult {
    @SerializedName("data")
    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        String name;

        public String getName() {
            return name;
        }
    }
}
