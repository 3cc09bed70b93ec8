/*
 * Tracks which badges should be shown, treating a row with the badge id as "show" and keeping an
 * optional comma-separated extra string per badge. Callers get the helper through getInstance,
 * which builds it on the application context. Adding goes through exist and then add or update,
 * deleting goes through exist and delete, and getExtend reads the extra. Each method opens its own
 * readable or writable database and closes any cursor it opens.
 */
package com.melnorel.classes.mine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnorel.classes.App;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.Badge;

/**
 * 用户徽章相关数据业务实现
 */
public class BadgeDatabaseHelper extends MineDatabaseHelper {

    private BadgeDatabaseHelper(Context context) {
        super(context);
    }

    private static BadgeDatabaseHelper instance = null;

    /**
     * Builds a new helper when none exists or when the inherited mInitFinished flag is false, then
     * sets the flag. Clearing that flag elsewhere therefore forces a fresh instance on the next
     * call.
     */
    public static BadgeDatabaseHelper getInstance() {
        if (instance == null || !mInitFinished.get()) {
            instance = new BadgeDatabaseHelper(App.getInstance());
            mInitFinished.set(true);
        }
        return instance;
    }

    /**
     * 添加徽标显示
     */
    public void addBadge(int badgeId) {
        // Only the id is set on the new Badge. An existing row is left untouched and keeps its
        // extra string.
        if (!exist(badgeId)) {
            Badge badge = new Badge();
            badge.setId(badgeId);
            add(badge);
        }
    }

    /**
     * 删除徽标显示
     */
    public void delBadge(int badgeId) {
        if (exist(badgeId)) {
            final SQLiteDatabase db = getWritableDatabase();
            db.delete(BadgeSchema.TABLE_NAME, BadgeSchema.COL_ID + "=?", new String[]{String.valueOf(badgeId)});
        }
    }

    /**
     * 是否显示徽标
     *
     * @param badgeId 徽标Id
     */
    public boolean isShow(int badgeId) {
        return exist(badgeId);
    }

    /**
     * @param badgeId 徽标Id
     * @return 徽标附加数据, 多个id用","隔开
     */
    public String getExtend(int badgeId) {
        // Returns null when no row has the id. Since the id is the primary key, at most one row
        // matches and only the first is read.
        String extend = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select " + BadgeSchema.COL_EXTEND + " from " + BadgeSchema.TABLE_NAME
                + " where " + BadgeSchema.COL_ID + "=?", new String[]{String.valueOf(badgeId)});
        if (c != null) {
            if (c.moveToNext()) {
                extend = c.getString(0);
            }
            c.close();
        }
        return extend;
    }

    /**
     * Replaces the extra string outright. If no row has the id, the update changes nothing and no
     * row is created.
     */
    public void updateExtend(int badgeId, String extend) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(BadgeSchema.COL_EXTEND, extend);
        db.update(BadgeSchema.TABLE_NAME, value, BadgeSchema.COL_ID + "=?", new String[]{String.valueOf(badgeId)});
    }

    /**
     * 添加徽标到显示集合
     */
    public void addBadge(Badge badge) {
        // A stored "3,5" with a new extra "7" becomes "3,5,7" through update. With no row, a fresh
        // one is inserted holding "7" as is.
        if (exist(badge.getId())) {
            update(badge);
        } else {
            add(badge);
        }
    }

    private void add(Badge badge) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(BadgeSchema.COL_ID, badge.getId());
        value.put(BadgeSchema.COL_EXTEND, badge.getExtend());
        db.insert(BadgeSchema.TABLE_NAME, null, value);
    }

    private void update(Badge badge) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        String extend = this.getExtend(badge.getId());
        // A blank stored value is replaced rather than prefixed, so no leading comma appears. No
        // duplicate check is made, so adding "5" to "3,5" gives "3,5,5".
        if (StringUtils.isNotBlank(extend)) {
            extend += ("," + badge.getExtend());
        } else {
            extend = badge.getExtend();
        }
        value.put(BadgeSchema.COL_EXTEND, extend);
        db.update(BadgeSchema.TABLE_NAME, value, BadgeSchema.COL_ID + "=?", new String[]{String.valueOf(badge.getId())});
    }

    /**
     * Queries all columns but only checks whether a row comes back.
     */
    private boolean exist(int badgeId) {
        boolean exist = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(BadgeSchema.TABLE_NAME, null, BadgeSchema.COL_ID + "=?",
                new String[]{String.valueOf(badgeId)}, null, null, null);
        if (c != null) {
            if (c.moveToNext()) {
                exist = true;
            }
            c.close();
        }
        return exist;
    }
}
