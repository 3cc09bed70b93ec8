/*
 * Extends BaseResult with a single DrawLimitData object read from the JSON key "data", with a
 * plain getter and setter.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class DrawLimitResult extends BaseResult {

    @SerializedName("data")
    DrawLimitData data;

    public void setData(DrawLimitData data) {
        this.data = data;
    }

    public DrawLimitData getData() {
        return data;
    }
}
