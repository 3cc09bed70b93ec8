package com.melnorel.classes.entity;

public class SortModel {
    String name;
    String sortLetters;

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
