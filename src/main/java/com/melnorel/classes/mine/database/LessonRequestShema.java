/*
 * Defines the lesson request table, one row per order with its number, course name, contact,
 * parent's request text, status, teaching type and course type, parent avatar and creation time.
 */
package com.melnorel.classes.mine.database;

public class LessonRequestShema {

    public static final String TABLE_NAME = "lessonrequest";
    public static final String COL_id = "id";
    //订单ID
    public static final String COL_number = "number";
    //课程名称
    public static final String COL_coursename = "coursename";
    //联系人
    public static final String COL_username = "username";
    //家长需求
    public static final String COL_leavewords = "leavewords";
    //状态
    public static final String COL_status = "status";
    //教学类型名称
    public static final String COL_teachingtypename = "teachingtypename";
    //家长头像
    public static final String COL_avatar = "avatar";
    //课程类型
    public static final String COL_coursetype = "coursetype";
    //教学类型
    public static final String COL_teachingtype = "teachingtype";
    //创建时间
    public static final String COL_createdtime = "createdtime";

    /**
     * id is the integer primary key while number is TEXT, so order numbers with leading zeros or
     * letters survive unchanged. teachingtype is stored as a code beside its display name
     * teachingtypename, so both must be written together. The table has no drop statement.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_id + " INTEGER primary key, "
            + COL_number + " TEXT, "
            + COL_coursename + " TEXT, "
            + COL_username + " TEXT, "
            + COL_leavewords + " TEXT, "
            + COL_status + " INTEGER, "
            + COL_teachingtypename + " TEXT, "
            + COL_avatar + " TEXT, "
            + COL_coursetype + " INTEGER, "
            + COL_teachingtype + " INTEGER, "
            + COL_createdtime + " TEXT"
            + ");";
}
