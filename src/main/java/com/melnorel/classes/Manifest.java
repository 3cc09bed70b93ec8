package com.melnorel.classes;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melnorel.classes.permission.JPUSH_MESSAGE";
  }
}
