/*
 * Holds the numeric result codes an API reply may carry, plus public code, msg and timestamp
 * fields for one result.
 */
package com.melnorel.classes.common;

/**
 * API返回结果的常量
 */
public class ResultUtils {
    public static final int UNKNOWN_ERROR = -3;
    public static final int SESSION_ERROR = -13;
    public static final int DRAWPASSWORDERROR = -16;
    public static final int SUCCESS = 1;
    public static final int IS_CHANGED = 2; //已有更新

    public static final int NO_UPDATE = 0; //已是最新版本

    /**
     * Compared against the constants above, for example SUCCESS.
     */
    public int code;
    public String msg;
    public String timestamp;
}
