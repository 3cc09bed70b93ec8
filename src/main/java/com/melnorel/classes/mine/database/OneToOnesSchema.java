/*
 * Defines the name, the columns and the CREATE TABLE statement of a local table of one-to-one
 * courses, one row per id, holding teacher and course-tree ids, names, timestamps, the course
 * type, visit options and a deletion flag.
 */
package com.melnorel.classes.mine.database;

/**
 * 我的一对一数据表
 */
public class OneToOnesSchema {
    public static final String TABLE_NAME = "oneToOnes";
    public static final String COL_id = "id";
    public static final String COL_teacherid = "teacherid";
    public static final String COL_coursetreeid = "coursetreeid";
    public static final String COL_coursename = "coursename";
    public static final String COL_createdtime = "createdtime";
    public static final String COL_updatedtime = "updatedtime";
    public static final String COL_coursetype = "coursetype";
    /**
     * The three visit columns are BOOLEAN flags, while their allow counterparts below are FLOAT,
     * so the two groups hold different kinds of value despite their similar names.
     */
    public static final String COL_teachervisit = "teachervisit";
    public static final String COL_studentvisit = "studentvisit";
    public static final String COL_consultvisit = "consultvisit";
    public static final String COL_allowteachervisit = "allowteachervisit";
    public static final String COL_allowstudentvisit = "allowstudentvisit";
    public static final String COL_allowconsultvisit = "allowconsultvisit";
    public static final String COL_coursetreename = "coursetreename";
    /**
     * isdeleted is a BOOLEAN column in the row itself, so a row marked deleted stays in the table
     * until a separate statement removes it.
     */
    public static final String COL_isdeleted = "isdeleted";

    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_id + " INTEGER primary key, "
            + COL_teacherid + " INTEGER, "
            + COL_coursetreeid + " INTEGER, "
            + COL_coursename + " TEXT, "
            + COL_createdtime + " TEXT, "
            + COL_updatedtime + " TEXT, "
            + COL_coursetype + " INTEGER, "
            + COL_teachervisit + " BOOLEAN, "
            + COL_studentvisit + " BOOLEAN, "
            + COL_consultvisit + " BOOLEAN, "
            + COL_allowteachervisit + " FLOAT, "
            + COL_allowstudentvisit + " FLOAT, "
            + COL_allowconsultvisit + " FLOAT, "
            + COL_coursetreename + " TEXT, "
            + COL_isdeleted + " BOOLEAN" + ");";


}
