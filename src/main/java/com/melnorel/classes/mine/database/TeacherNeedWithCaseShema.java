/*
 * Declares a local table of teaching solutions submitted against a need: the table name, the
 * column constants and the CREATE TABLE text. Rows are linked to a need through demandid and
 * identified by tsid. The DDL declares no primary key or unique column, so duplicate rows are held
 * off only by AddRequirementTask.getCasesByTutoringDemandId, which compares tsid values to choose
 * between insert and update.
 */
package com.melnorel.classes.mine.database;

/**
 * 上门老师表
 */
public class TeacherNeedWithCaseShema {
    public static final String TABLE_NAME = "teacher_need_with_case";
    /**
     * The constant is named COL_tdid, but the column it names is "tsid", and that column is where
     * the solution id is stored.
     */
    public static final String COL_tdid = "tsid"; //老师方案ID
    public static final String COL_demandid = "demandid"; //需求ID
    public static final String COL_educateage = "educateage";
    public static final String COL_status = "status"; //状态
    public static final String COL_price = "price"; //老师报价
    public static final String COL_lessonhour = "lessonhour"; //试用课时
    public static final String COL_identity = "identity"; //身份类型
    public static final String COL_identitytext = "identitytext";
    public static final String COL_certcount = "certcount"; //老师认证数量
    public static final String COL_totalfavorrate = "totalfavorrate"; //好评率
    public static final String COL_totaleval = "totaleval"; //总评数量
    public static final String COL_username = "username";
    public static final String COL_userid = "userid"; //老师ID
    public static final String COL_statustext = "statustext"; //状态文本
    public static final String COL_content = "content"; //老师自荐文本
    public static final String COL_updatedtime = "updatedtime";
    /**
     * attachments is an INTEGER count here, whereas the needs table stores a column of the same
     * name as TEXT.
     */
    public static final String COL_attachments = "attachments"; //包含的附件数
    /**
     * isread and islike are INTEGER columns used as flags.
     */
    public static final String COL_isread = "isread"; //是否已读

    public static final String COL_islike = "islike"; //是否赞

    public static final String COL_distance = "distance"; //距离
    public static final String COL_avatar = "avatar";


    public static final String SQL_CreateTable = " CREATE TABLE " +TABLE_NAME+" ( "+
            COL_tdid+" INTEGER, "+
            COL_demandid+" INTEGER, "+
            COL_educateage+" INTEGER, "+
            COL_status+" INTEGER, "+
            COL_price+" DOUBLE, "+
            COL_lessonhour+" INTEGER, "+
            COL_identity+" INTEGER, "+
            COL_identitytext+" TEXT, "+
            COL_certcount+" INTEGER, "+
            COL_totalfavorrate+" DOUBLE, "+
            COL_totaleval+" INTEGER, "+
            COL_username+" TEXT, "+
            COL_userid+" INTEGER, "+
            COL_statustext+" TEXT, "+
            COL_content+" TEXT, "+
            COL_updatedtime+" TEXT, "+
            COL_attachments+" INTEGER, "+
            COL_isread+" INTEGER, "+
            COL_islike+" INTEGER, "+
            COL_distance+" DOUBLE, "+
            COL_avatar+" TEXT "+
            "); ";
}
