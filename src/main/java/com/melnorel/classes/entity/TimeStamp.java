package com.melnorel.classes.entity;

import com.b.a.a.b_2;

public class TimeStamp {
    @b_2(a="studentOrders")
    String studentOrders;


    public void setStudentOrders(String studentOrders){
        this.studentOrders=studentOrders;
    }

    public String getStudentOrders() {
        return studentOrders;
    }

}
