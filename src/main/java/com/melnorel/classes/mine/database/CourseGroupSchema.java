/*
 * Defines the course group table, which stores a teacher's group course with student count limits,
 * price, description, service area, enrolment deadline and status, plus the SQL to create and drop
 * it.
 */
package com.melnorel.classes.mine.database;

public class CourseGroupSchema {

    public static final String TABLE_NAME = "coursegroup";
    public static final String COL_Id = "Id";
    //课程老师ID
    public static final String COL_TeacherId = "teacherid";
    //课程分类ID
    public static final String COL_CourseTreeId = "coursetreeid";
    //课程名称
    public static final String COL_CourseName = "coursename";
    //课程组人数（最小）
    public static final String COL_StudentNummin = "studentnummin";
    //课程组人数（最大）
    public static final String COL_StudentNummax = "studentnummax";
    //课程组价格
    public static final String COL_Price = "price";
    //内容描述
    public static final String COL_Description = "description";
    //服务地区
    public static final String COL_Location = "location";
    //课程组报名截止
    public static final String COL_Deadline = "deadline";
    //状态
    public static final String COL_Status = "status";
    //录入时间
    public static final String COL_CreatedTime = "createdtime";
    //数据时间
    public static final String COL_UpdatedTime = "updatedtime";
    //是否删除
    public static final String COL_IsDeleted = "isdeleted";
    //课时
    public static final String COL_ClassHour = "classhour";
    //课程分类名称
    public static final String COL_CourseTreeName = "coursetreename";

    /**
     * Id is the integer primary key. studentnummin and studentnummax are separate columns with no
     * check that the minimum stays below the maximum. price and classhour are DOUBLE, so
     * fractional values fit. deadline and the time columns are TEXT, so they sort correctly only
     * if written in a sortable format.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_Id + " INTEGER primary key, "
            + COL_TeacherId + " INTEGER, "
            + COL_CourseTreeId + " INTEGER, "
            + COL_CourseName + " TEXT,"
            + COL_StudentNummin + " INTEGER ,"
            + COL_StudentNummax + " INTEGER, "
            + COL_Price + " DOUBLE , "
            + COL_Description + " TEXT , "
            + COL_Location + " TEXT , "
            + COL_Deadline + " TEXT , "
            + COL_Status + " INTEGER ,"
            + COL_CreatedTime + " TEXT, "
            + COL_UpdatedTime + " TEXT, "
            + COL_IsDeleted + " BOOLEAN,"
            + COL_ClassHour + " DOUBLE,"
            + COL_CourseTreeName + " TEXT"
            + ");";

    /**
     * IF EXISTS keeps the drop from failing when the table is absent. Dropping discards all rows,
     * so running it before SQL_CreateTable rebuilds an empty table.
     */
    public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
