/*
 * Holds the name, the columns and the create and drop statements of a local work-experience table
 * keyed by Id, with the description and the start and end times stored as text.
 */
package com.melnorel.classes.mine.database;

public class WorkExperienceSchema {
    public static final String TABLE_NAME = "workexperience";
    public static final String COL_Id = "Id";
    public static final String COL_Description = "Description";
    public static final String COL_StartTime = "StartTime";
    public static final String COL_EndTime = "EndTime";

    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_Id + " INTEGER primary key, "
            + COL_Description + " TEXT, "
            + COL_StartTime + " TEXT,"
            + COL_EndTime + " TEXT"
            + " );";

    /**
     * IF EXISTS lets this statement run even before the table has been created.
     */
    public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
