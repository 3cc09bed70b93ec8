package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EvaluationStarResult extends BaseResult {

    @b_2(a = "data")
    List<EvaluationStar> data;

    public List<EvaluationStar> getData() {
        return data;
    }

    public void setData(List<EvaluationStar> data) {
        this.data = data;
    }
}
