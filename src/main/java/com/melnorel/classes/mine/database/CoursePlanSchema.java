/*
 * Defines the course plan table, one row per lesson slot with its class lesson id, content, hours
 * and start and end times, plus the SQL to create and drop it.
 */
package com.melnorel.classes.mine.database;

public class CoursePlanSchema {

    public static final String TABLE_NAME = "courseplan";
    public static final String COL_Id = "Id";
    //课程ID
    public static final String COL_ClassLessionId = "classlessonid";
    //课程内容
    public static final String COL_Description = "description";
    //课时
    public static final String COL_ClassHour = "classhour";
    //课时开始时间
    public static final String COL_StartTime = "starttime";
    //课时结束时间
    public static final String COL_EndTime = "endtime";
    //录入时间
    public static final String COL_CreatedTime = "createdtime";
    //数据时间
    public static final String COL_UpdatedTime = "updatedtime";
    //是否删除
    public static final String COL_IsDeleted = "isdeleted";

    /**
     * Columns are created in a different order from the constants, with starttime before classhour
     * and endtime after it. Code that reads by cursor index must follow this statement rather than
     * the declarations. classhour is DOUBLE, so an hour and a half is stored as 1.5.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_Id + " INTEGER primary key, "
            + COL_ClassLessionId + " INTEGER, "
            + COL_Description + " TEXT,"
            + COL_StartTime + " TEXT ,"
            + COL_ClassHour + " DOUBLE, "
            + COL_EndTime + " TEXT , "
            + COL_CreatedTime + " TEXT , "
            + COL_UpdatedTime + " TEXT,"
            + COL_IsDeleted + " BOOLEAN"
            + ");";

    public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
