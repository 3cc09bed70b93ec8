package com.melnorel.classes.entity;

public class Test_DemandInfo {
}
