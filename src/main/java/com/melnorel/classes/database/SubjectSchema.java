/*
 * Names the subject table and its four columns and gives SQL to create and drop it.
 * CommonDatabaseHelper.onCreate runs the create statement, and its subject methods read and write
 * these columns.
 */
package com.melnorel.classes.database;

public class SubjectSchema {


    public static final String TABLE_NAME = "subject";

    public static final String COL_Id = "id";

    public static final String COL_Name = "name";

    public static final String COL_Picname = "picname";

    public static final String COL_Serialnum = "serialnum";

    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " (" + COL_Id + " INTEGER primary key, " + COL_Name + " TEXT, "
            + COL_Serialnum + " INTEGER," + COL_Picname + " TEXT);";
    public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
