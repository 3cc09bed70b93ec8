/*
 * Defines the table of lesson request details. Each row is one scheduled lesson linked to an
 * order, an order detail, a class lesson, a teacher and a parent, with its time span,
 * introduction, status, course type and duration.
 */
package com.melnorel.classes.mine.database;

public class LessonRequestDataShema {

    public static final String TABLE_NAME = "lessonrequestdata";
    public static final String COL_id = "id";
    //订单ID
    public static final String COL_pid = "pid";
    //订单明细ID
    public static final String COL_lessonrequestid = "lessonrequestid";
    //课表ID
    public static final String COL_classlessonid = "classlessonid";
    //课表序号(课程节数）
    public static final String COL_sectionnum = "sectionnum";
    //老师ID
    public static final String COL_teacherid = "teacherid";
    //家长ID
    public static final String COL_parentid = "parentid";
    //上课开始时间
    public static final String COL_starttime = "starttime";
    //上课结束时间
    public static final String COL_endtime = "endtime";
    //上课介绍或要求
    public static final String COL_lessonintro = "lessonintro";
    //状态
    public static final String COL_status = "status";
    //状态名称
    public static final String COL_statusname = "statusname";
    //课程类型
    public static final String COL_coursetype = "coursetype";
    //学时
    public static final String COL_duration = "duration";

    /**
     * id is the integer primary key and all linked ids are INTEGER. starttime and endtime are
     * TEXT, so ordering by them depends on the stored string format. duration is FLOAT, so
     * part-hours fit. The status is kept both as a code and as its display name, so an update must
     * change both columns together.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_id + " INTEGER primary key, "
            + COL_pid + " INTEGER, "
            + COL_lessonrequestid + " INTEGER, "
            + COL_classlessonid + " INTEGER, "
            + COL_sectionnum + " INTEGER, "
            + COL_teacherid + " INTEGER, "
            + COL_parentid + " INTEGER, "
            + COL_starttime + " TEXT, "
            + COL_endtime + " TEXT, "
            + COL_lessonintro + " TEXT, "
            + COL_status + " INTEGER, "
            + COL_statusname + " TEXT, "
            + COL_coursetype + " INTEGER, "
            + COL_duration + " FLOAT"
            + ");";
}
