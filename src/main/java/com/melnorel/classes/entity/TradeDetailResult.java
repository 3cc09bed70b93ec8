package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TradeDetailResult extends BaseResult{
    @b_2(a = "data")

    List<TradeDetailData> data;


    public void setData(List<TradeDetailData> data) {
        this.data = data;
    }

    public List<TradeDetailData> getData() {
        return data;
    }
}
