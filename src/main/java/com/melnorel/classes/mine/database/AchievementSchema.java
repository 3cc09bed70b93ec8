/*
 * Names the achievement table and its columns, and holds the SQL that creates and drops it.
 */
package com.melnorel.classes.mine.database;

public class AchievementSchema {

	public static final String TABLE_NAME = "achievement";
	public static final String COL_Id = "Id";
	public static final String COL_Name = "Name";
	public static final String COL_Description = "Description";
	public static final String COL_GainTime = "GainTime";

	/**
	 * Creates three columns: Id as the integer primary key, plus Description and GainTime as text.
	 */
	public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
			+ " ("
			+ COL_Id + " INTEGER primary key, "
			+ COL_Description + " TEXT, "
			+ COL_GainTime + " TEXT"
			+ ");";

	public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
