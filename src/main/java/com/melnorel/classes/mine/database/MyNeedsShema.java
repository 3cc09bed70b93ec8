/*
 * Names the columns of a local table of posted needs and builds its CREATE TABLE statement from
 * those same constants, so each column name is written once and shared by the DDL and by any code
 * that reads or writes rows. Besides the need's own fields (course, price range, teaching type,
 * gender, status, timestamps), each row also carries the poster's profile, a count of teaching
 * solutions, and a teacher's name, avatar and distance.
 */
package com.melnorel.classes.mine.database;

/**
 * 自己发的需求 Db 表
 */
public class MyNeedsShema {
    /**
     * Table name used inside SQL_CreateTable; any other statement on this table has to use the
     * same string.
     */
    public static final String TABLE_NAME = "myneeds";
    public static final String COL_id = "id";
    public static final String COL_parentuserid = "parentuserid";
    public static final String COL_coursetreeid = "coursetreeid"; //课程Id
    public static final String COL_coursename = "coursename"; //课程名
    /**
     * pricemin and pricemax are separate FLOAT columns, so a range such as 100 to 200 is kept as
     * two numbers in one row. Nothing in the DDL requires pricemin to be at most pricemax.
     */
    public static final String COL_pricemin = "pricemin"; //最小价格
    public static final String COL_pricemax = "pricemax"; //最大价格
    public static final String COL_teachingtype = "teachingtype"; //授课方式
    public static final String COL_teachingtypetext = "teachingtypetext"; //授课方式文本
    public static final String COL_teachingplace = "teachingplace"; //上课地点
    /**
     * gender and status are coded INTEGER columns, and each has a paired TEXT column for its
     * display text, so the code and its text must be written together to stay consistent.
     */
    public static final String COL_gender = "gender"; //性别要求
    public static final String COL_gendertext = "gendertext"; // 性别要求文本
    public static final String COL_description = "description"; //需求描述
    public static final String COL_status = "status"; //状态
    public static final String COL_statustext = "statustext"; //状态文本
    public static final String COL_createdtime = "createdtime"; //创建时间
    public static final String COL_updatedtime = "updatedtime"; //修改时间

    public static final String COL_nickname = "nickname";
    public static final String COL_identitytype = "identitytype";
    public static final String COL_identitytypetext = "identitytypetext";
    public static final String COL_teachingsolutionnum = "teachingsolutionnum";
    public static final String COL_indate = "indate"; //试用周期

    public static final String COL_username = "username";//中标教师姓名
    public static final String COL_avatar = "avatar";//中标教师头像
    public static final String COL_distance = "distance";//中标教师与定位距离
    public static final String COL_attachments = "attachments";
    public static final String COL_solutiontimestample = "solutiontimestample"; //solution timestample

    /**
     * Columns are listed in declaration order, and only id is the primary key, so two rows cannot
     * share an id. From the indate column on there is no space after the commas, which SQL
     * ignores.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_id + " INTEGER primary key, "
            + COL_parentuserid + " INTEGER, "
            + COL_coursetreeid + " INTEGER, "
            + COL_coursename + " TEXT, "
            + COL_pricemin + " FLOAT, "
            + COL_pricemax + " FLOAT, "
            + COL_teachingtype + " TEXT, "
            + COL_teachingtypetext + " TEXT, "
            + COL_teachingplace + " TEXT, "
            + COL_gender + " INTEGER, "
            + COL_gendertext + " TEXT, "
            + COL_description + " TEXT, "
            + COL_status + " INTEGER, "
            + COL_statustext + " TEXT, "
            + COL_createdtime + " TEXT, "
            + COL_updatedtime + " TEXT, "
            + COL_nickname + " TEXT, "
            + COL_identitytype + " TEXT, "
            + COL_identitytypetext + " TEXT, "
            + COL_teachingsolutionnum + " INTEGER, "
            + COL_indate + " INTEGER,"
            + COL_username + " TEXT,"
            + COL_avatar + " TEXT,"
            + COL_distance + " FLOAT,"
            + COL_attachments + " TEXT,"
            + COL_solutiontimestample + " TEXT"
            + ");";
}
