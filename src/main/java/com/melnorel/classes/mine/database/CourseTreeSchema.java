/*
 * Defines the course tree table, in which each row is a node with a code, display and detail text,
 * level, code path, document type and id, and three section id columns. Also holds the SQL to
 * create and drop it.
 */
package com.melnorel.classes.mine.database;

/**
 *课程树
 */
public class CourseTreeSchema {
	public static final String TABLE_NAME = "coursetree";
	
	public static final String COL_Id = "Id";
	public static final String COL_Code = "Code";
	public static final String COL_Text = "Text";
	public static final String COL_DetailText = "DetailText";
	public static final String COL_Level = "Level";
	public static final String COL_CodePath = "CodePath";
	public static final String COL_DocType = "DocType";
	public static final String COL_DocId = "DocId";
	public static final String COL_CreatedTime = "CreatedTime";
	public static final String COL_UpdatedTime = "UpdatedTime";
	public static final String COL_IsDeleted = "IsDeleted";
	public static final String COL_SECTIONONEID = "sectiononeid";
	public static final String COL_SECTIONTWOID = "sectiontwoid";
	public static final String COL_SECTIONTHREEID = "sectionthreeid";

	/**
	 * IsDeleted is INTEGER here, where several other schemas in this package use BOOLEAN. It is
	 * also created last, after the three section columns, even though it is declared before them,
	 * so positional reads must follow this order. The section ids are TEXT while Id and DocId are
	 * INTEGER.
	 */
	public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
			+ " ("
			+ COL_Id + " INTEGER primary key, "
			+ COL_Code + " TEXT, "
			+ COL_Text + " TEXT, "
			+ COL_DetailText + " TEXT, "
			+ COL_Level + " INTEGER, "
			+ COL_CodePath + " TEXT, "
			+ COL_DocType + " TEXT, "
			+ COL_DocId + " INTEGER, "
			+ COL_CreatedTime + " TEXT, "
			+ COL_UpdatedTime + " TEXT, "
			+ COL_SECTIONONEID + " TEXT,"
			+ COL_SECTIONTWOID + " TEXT,"
			+ COL_SECTIONTHREEID + " TEXT,"
			+ COL_IsDeleted + " INTEGER"
			+ ");";

	public static final String SQL_DropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
