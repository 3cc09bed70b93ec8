package com.melnorel.classes;

// Fields from default config.
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.melnorel.classes";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "anzhuo";
  public final static int VERSION_CODE = 12;
  public final static String VERSION_NAME = "1.1.0";
}
