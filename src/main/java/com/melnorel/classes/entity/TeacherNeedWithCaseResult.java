package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherNeedWithCaseResult extends BaseResult{
     @b_2(a = "data")
     List<TeacherNeedWithCase> data;

    public List<TeacherNeedWithCase> getData() {
        return data;
    }

    public void setData(List<TeacherNeedWithCase> data) {
        this.data = data;
    }
}
