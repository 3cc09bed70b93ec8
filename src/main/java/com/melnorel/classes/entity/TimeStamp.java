/*
 * Holds the "studentOrders" value of a JSON object as a raw string, with no parsing or conversion.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class TimeStamp {
    @SerializedName("studentOrders")
    String studentOrders;


    public void setStudentOrders(String studentOrders){
        this.studentOrders=studentOrders;
    }

    public String getStudentOrders() {
        return studentOrders;
    }

}
