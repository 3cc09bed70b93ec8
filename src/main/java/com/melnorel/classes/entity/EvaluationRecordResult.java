package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

public class EvaluationRecordResult extends BaseResult {

    @b_2(a = "data")
    EvalRecord data;


    public EvalRecord getData() {
        return data;
    }

    public void setData(EvalRecord data) {
        this.data = data;
    }

}
