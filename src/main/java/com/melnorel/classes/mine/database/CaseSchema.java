/*
 * Defines the teachers' cases table: one constant per column name and the CREATE TABLE text that
 * builds them in declaration order. A row describes a case with its course, price range, teaching
 * type and place, and gender. It also holds two status pairs (statusts/statustextts and
 * statustd/statustexttd), two attachment columns, and read and like flags.
 */
package com.melnorel.classes.mine.database;

/**
 * 案例
 */
public class CaseSchema {

    public static final String TABLE_NAME = "cases_teacher";

    /**
     * tdid and tsid are plain TEXT columns. The table declares no primary key, so nothing in the
     * schema stops duplicate rows for the same case.
     */
    public static final String COL_tdid = "tdid";
    public static final String COL_tsid = "tsid";
    public static final String COL_coursename = "coursename";
    public static final String COL_parentuserid = "parentuserid";
    public static final String COL_coursetreeid = "coursetreeid";
    public static final String COL_pricemin = "pricemin";
    public static final String COL_pricemax = "pricemax";
    public static final String COL_teachingtype = "teachingtype";
    public static final String COL_teachingtypetext = "teachingtypetext";
    public static final String COL_teachingplace = "teachingplace";
    public static final String COL_gender = "gender";
    public static final String COL_gendertext = "gendertext";
    public static final String COL_description = "description";
    public static final String COL_statusts = "statusts";
    public static final String COL_statustextts = "statustextts";
    public static final String COL_statustd = "statustd";
    public static final String COL_statustexttd = "statustexttd";
    public static final String COL_createdtime = "createdtime";
    public static final String COL_updatedtime = "updatedtime";
    public static final String COL_nickname = "nickname";
    public static final String COL_identitytype = "identitytype";
    public static final String COL_identitytypetext = "identitytypetext";
    public static final String COL_teachingsolutionnum = "teachingsolutionnum";
    public static final String COL_attachmentsts = "attachmentsts";
    public static final String COL_attachmentstd = "attachmentstd";
    public static final String COL_indate = "indate";
    public static final String COL_price = "price";
    public static final String COL_lessonhour = "lessonhour";
    public static final String COL_isread = "isread";
    public static final String COL_islike = "islike";
    public static final String COL_distance = "distance";
    public static final String COL_content = "content";
    public static final String COL_avatar = "avatar";

    /**
     * Prices and distance are DOUBLE. Gender, the status codes, counts, indate, lessonhour and the
     * isread and islike flags are INTEGER. Ids such as parentuserid and coursetreeid are TEXT
     * here, while other schemas in this package store such ids as INTEGER. Joins or comparisons
     * across those tables therefore follow SQLite's affinity conversion rules. The status texts
     * sit beside their codes, so both columns must be written together.
     */
    public static final String SQL_CreateTable = " CREATE TABLE " + TABLE_NAME + " ( "
            + COL_tdid + " TEXT, "
            + COL_tsid + " TEXT, "
            + COL_coursename + " TEXT, "
            + COL_parentuserid + " TEXT, "
            + COL_coursetreeid + " TEXT, "
            + COL_pricemin + " DOUBLE, "
            + COL_pricemax + " DOUBLE, "
            + COL_teachingtype + " TEXT, "
            + COL_teachingtypetext + " TEXT, "
            + COL_teachingplace + " TEXT, "
            + COL_gender + " INTEGER, "
            + COL_gendertext + " TEXT, "
            + COL_description + " TEXT, "
            + COL_statusts + " INTEGER, "
            + COL_statustextts + " TEXT, "
            + COL_statustd + " INTEGER, "
            + COL_statustexttd + " TEXT, "
            + COL_createdtime + " TEXT, "
            + COL_updatedtime + " TEXT, "
            + COL_nickname + " TEXT, "
            + COL_identitytype + " TEXT, "
            + COL_identitytypetext + " TEXT, "
            + COL_teachingsolutionnum + " INTEGER, "
            + COL_attachmentsts + " TEXT, "
            + COL_attachmentstd + " TEXT, "
            + COL_indate + " INTEGER, "
            + COL_price + " DOUBLE, "
            + COL_lessonhour + " INTEGER, "
            + COL_isread + " INTEGER, "
            + COL_islike + " INTEGER, "
            + COL_distance + " DOUBLE, "
            + COL_content + " TEXT, "
            + COL_avatar + " TEXT "
            + "); ";
}
