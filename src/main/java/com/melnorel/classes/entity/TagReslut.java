package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TagReslut extends BaseResult{
    @b_2(a = "data")
    List<TagEntity> lsData;

    public List<TagEntity> getLsData() {
        return lsData;
    }

    public void setLsData(List<TagEntity> lsData) {
        this.lsData = lsData;
    }
}
