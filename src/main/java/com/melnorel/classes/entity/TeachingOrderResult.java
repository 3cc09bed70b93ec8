package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.io.Serializable;

public class TeachingOrderResult extends BaseResult implements Serializable{

    @b_2(a="data")
    TeachingOrder teacherOrder;

    public void setTeacherOrder(TeachingOrder teacherOrder) {
        this.teacherOrder = teacherOrder;
    }

    public TeachingOrder getTeacherOrder() {
        return teacherOrder;
    }
}
