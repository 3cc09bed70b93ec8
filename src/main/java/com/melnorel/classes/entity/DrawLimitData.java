package com.melnorel.classes.entity;

public class DrawLimitData {
    Double minValue;
    Double maxValue;

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }
}
