/*
 * Holds the table name, the column names and the CREATE TABLE text for a local table of orders,
 * with one row per order keyed by id. A row records course and teacher display data, a status code
 * with its display name, the order number, a message text, timestamps, and price and hour figures.
 * The DDL string is built from the same constants, so column names match wherever they are used.
 */
package com.melnorel.classes.mine.database;

public class MyOrdersShema {

    public static final String TABLE_NAME = "myorders";
    public static final String COL_id = "id";
    public static final String COL_courseid = "courseid";
    public static final String COL_userid = "userid";
    public static final String COL_coursename = "coursename";           //课程名称
    public static final String COL_username = "username";           //老师名称
    public static final String COL_avatar = "avatar";
    /**
     * identity is an INTEGER code with identityname as its text, the same code-plus-text pairing
     * that status and statusname use.
     */
    public static final String COL_identity = "identity";                 //身份类型
    public static final String COL_identityname = "identityname";
    public static final String COL_certcount = "certcount";            //老师认证数量
    public static final String COL_totaleval = "totaleval";             //老师总评论
    public static final String COL_status = "status";                   //状态码
    public static final String COL_statusname = "statusname";             //状态
    public static final String COL_updatedtime = "updatedtime";
    public static final String COL_orderno = "orderno";
    public static final String COL_leavewords = "leavewords";
    public static final String COL_createdtime = "createdtime";
    public static final String COL_price = "price";
    /**
     * The hour columns and every price column (price, classhours, usedhours, pricehaveconfirm,
     * totalprice) are FLOAT, so a fractional value such as 1.5 hours is stored as is.
     */
    public static final String COL_classhours = "classhours";
    public static final String COL_usedhours = "usedhours";
    public static final String COL_coursetype = "coursetype";
    /**
     * teachingtype is INTEGER here, while the needs table declares a column of the same name as
     * TEXT.
     */
    public static final String COL_teachingtype = "teachingtype";
    public static final String COL_pricehaveconfirm = "pricehaveconfirm";
    public static final String COL_totalprice = "totalprice";

    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_id + " INTEGER primary key, "
            + COL_courseid + " INTEGER, "
            + COL_userid + " INTEGER, "
            + COL_coursename + " TEXT, "
            + COL_username + " TEXT, "
            + COL_avatar + " TEXT, "
            + COL_identity + " INTEGER, "
            + COL_identityname + " TEXT, "
            + COL_certcount + " INTEGER, "
            + COL_totaleval + " INTEGER, "
            + COL_status + " INTEGER, "
            + COL_statusname + " TEXT, "
            + COL_updatedtime + " TEXT, "
            + COL_orderno + " TEXT, "
            + COL_leavewords + " TEXT, "
            + COL_createdtime + " TEXT, "
            + COL_price + " FLOAT, "
            + COL_classhours + " FLOAT, "
            + COL_usedhours + " FLOAT, "
            + COL_coursetype + " INTEGER, "
            + COL_teachingtype + " INTEGER, "
            + COL_pricehaveconfirm + " FLOAT, "
            + COL_totalprice + " FLOAT" + ");";

}
