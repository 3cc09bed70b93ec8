package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class LessonRequestResult extends BaseResult {

    @b_2(a = "data")
    List<LessonRequestData> data;

    public List<LessonRequestData> getData() {
        return data;
    }

    public void setData(List<LessonRequestData> data) {
        this.data = data;
    }
}
