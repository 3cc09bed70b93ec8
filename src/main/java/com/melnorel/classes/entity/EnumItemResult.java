package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EnumItemResult extends BaseResult {

    @b_2(a = "data")
    List<EnumItem> data;

    public List<EnumItem> getData() {
        return data;
    }

    public void setData(List<EnumItem> data) {
        this.data = data;
    }
}
