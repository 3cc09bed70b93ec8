/*
 * Holds the table and column names for stored advertisements, plus the SQL that creates and drops
 * that table. CommonDatabaseHelper builds its queries, inserts and deletes from these constants.
 */
package com.melnorel.classes.database;

public class AdvertisementSchema {

    public static final String TABLE_NAME = "advertisement";

    public static final String COL_Id = "id";

    public static final String COL_Picurl = "picurl";

    public static final String COL_Href = "href";

    public static final String COL_Title = "title";

    public static final String COL_Description = "description";

    public static final String COL_RoleType = "roletype";

    /**
     * The id column is the INTEGER primary key, so a second insert with an existing id is
     * rejected. The column order here differs from the order of the constants, which does not
     * matter because rows are read back by column name.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " (" + COL_Id + " INTEGER primary key, " + COL_Picurl + " TEXT, "
            + COL_Href + " TEXT," + COL_Title + " TEXT ," + COL_RoleType + " INTEGER,"
            + COL_Description + " TEXT);";
    public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
