package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class SubjectsResult extends BaseResult {
    @b_2(a = "data")
    List<Subject> lsData;

    public List<Subject> getLsData() {
        return lsData;
    }

    public void setLsData(List<Subject> lsData) {
        this.lsData = lsData;
    }
}
