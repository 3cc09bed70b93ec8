/*
 * Defines the address book table: column names for a contact's id, name, avatar and update time,
 * several yes/no flags and a role type, plus the statement that creates it.
 */
package com.melnorel.classes.mine.database;

public class AddressBookSchema {
    public static final String TABLE_NAME = "address_book";
    //用户id
    public static final String COL_user_id = "userId";
    //用户姓名
    public static final String COL_username = "userName";
    //用户头像
    public static final String COL_avatar = "avatar";
    //更新时间
    public static final String COL_update_time = "update_time";
    //是否有关系
    public static final String COL_is_relation = "relation";
    //角色类型
    public static final String COL_role_type = "role_type";
    //是否关注
    public static final String COL_is_attention = "attention";
    //是否是最近联系人
    public static final String COL_is_recent_contact = "recent";
    //是否匿名
    public static final String COL_is_anonymous = "anonymous";

    /**
     * No primary key is declared, so the same userId can be stored more than once unless callers
     * prevent it. The flag columns are INTEGER, and role_type is created last even though it is
     * declared earlier.
     */
    public static final String SQL_CreateTable = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COL_user_id + " TEXT, "
            + COL_username + " TEXT, "
            + COL_avatar + " TEXT, "
            + COL_update_time + " TEXT, "
            + COL_is_relation + " INTEGER, "
            + COL_is_attention + " INTEGER, "
            + COL_is_recent_contact + " INTEGER, "
            + COL_is_anonymous + " INTEGER, "
            + COL_role_type + " INTEGER "
            + ");";
}
