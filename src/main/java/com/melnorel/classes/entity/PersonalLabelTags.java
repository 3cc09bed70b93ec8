package com.melnorel.classes.entity;

public class PersonalLabelTags {
    String tagname;

    public String getTagname() {
        return tagname;
    }
}
