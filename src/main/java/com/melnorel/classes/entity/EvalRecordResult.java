package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EvalRecordResult extends BaseResult {

    @b_2(a = "data")
    List<EvalRecord> lsData;

    public List<EvalRecord> getLsData() {
        return lsData;
    }

    public void setLsData(List<EvalRecord> lsData) {
        this.lsData = lsData;
    }
}
