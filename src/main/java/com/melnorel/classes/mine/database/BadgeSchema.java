/*
 * Names the badge table, its columns and the fixed badge ids stored in its id column.
 */
package com.melnorel.classes.mine.database;

/**
 * 徽标表
 */
public class BadgeSchema {

    public static final String TABLE_NAME = "badge_tag";
    //徽标ID
    public static final String COL_ID = "badge_id";
    //该徽标是否显示
    public static final String COL_IS_SHOW = "badge_is_show";
    //徽标额外数据，数据格式: id1,id2,id5,id3
    public static final String COL_EXTEND = "badge_extend";

    /**
     * badge_id is the primary key, so each badge has at most one row. BadgeDatabaseHelper decides
     * visibility by whether that row exists and never writes badge_is_show.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_ID + " INTEGER primary key, "
            + COL_IS_SHOW + " BOOLEAN, "
            + COL_EXTEND + " TEXT"
            + ");";

    /**
     * 下面为徽章ID：(若以"of_"标注的则表示只有用于家长端或者老师段)
     */

    /**
     * 老师通知-有课
     */
    public static final int BADGE_ORDER = 10001;

    /**
     * 老师通知-有新的预约课
     */
    public static final int BADGE_RESERVATION_COURSE = 10002;

    /**
     * 老师通知-评价
     */
    public static final int BADGE_EVALUATION_OF_TEACHER = 10003;

    /**
     * 老师通知-我的评价
     */
    public static final int BADGE_MY_EVALUATION_OF_TEACHER = 10004;

    /**
     * 通用通知-我的钱包
     */
    public static final int BADGE_MY_WALLET = 10005;

    /**
     * 老师通知-添加新的案例
     */
    public static final int BADGE_CASES_OF_TEACHER = 10006;

    /**
     * of_老师通知-需求
     */
    public static final int BADGE_NEEDS_OF_TEACHER = 10007;

    /**
     * of_家长通知-评价
     */
    public static final int BADGE_EVALUATION_OF_PARENT = 10008;

    /**
     * of_家长端-添加新的案例
     */
    public static final int BADGE_CASE_OF_PARENT = 10009;

    /**
     * ocf_通知邀请
     */
    public static final int BADGE_INVITATION = 10010;
}
