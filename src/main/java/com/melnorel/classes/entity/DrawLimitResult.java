package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

public class DrawLimitResult extends BaseResult {

    @b_2(a = "data")
    DrawLimitData data;

    public void setData(DrawLimitData data) {
        this.data = data;
    }

    public DrawLimitData getData() {
        return data;
    }
}
