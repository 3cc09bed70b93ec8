/*
 * Keeps badge rows in the badge_tag table, each holding a badge_id and a text badge_extend value,
 * through one shared helper instance that getInstance returns. Every public write first tests for
 * the id with exists, then inserts, deletes or updates. saveBadge inserts a new id as given; for
 * an id already stored it appends the badge's extend text to the stored one, comma separated.
 * Reads use getReadableDatabase and writes use getWritableDatabase from the inherited helper.
 */
package com.melnorel.classes.mine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.Badge;
import com.melnorel.classes.util.StringUtils;

public class BadgeDatabase extends MineDatabaseHelper {
    /**
     * Shared instance; getInstance replaces it whenever the inherited initialized flag is false,
     * so clearing that flag makes the next call build a fresh helper.
     */
    private static BadgeDatabase instance = null;

    private BadgeDatabase(Context context) {
        super(context);
    }

    public static BadgeDatabase getInstance() {
        // The helper is built from App.getContext() rather than a caller's context, and the flag
        // is set so later calls return this same instance until the flag goes false again.
        if (instance == null || !initialized.get()) {
            instance = new BadgeDatabase(App.getContext());
            initialized.set(true);
        }
        return instance;
    }

    /**
     * Inserts a row with only the id set; an id that is already present is left as it is, extend
     * value included.
     */
    public void addBadge(int id) {
        if (!exists(id)) {
            Badge badge = new Badge();
            badge.setId(id);
            insertBadge(badge);
        }
    }

    public void removeBadge(int id) {
        if (exists(id)) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("badge_tag", "badge_id=?", new String[]{String.valueOf(id)});
        }
    }

    public boolean hasBadge(int id) {
        return exists(id);
    }

    /**
     * Returns badge_extend from the first matching row, or null when the id has no row; the
     * finally block closes the cursor even on the early return.
     */
    public String getExtend(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select badge_extend from badge_tag where badge_id=?",
                new String[]{String.valueOf(id)});
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Overwrites badge_extend outright. With no row for the id, the update matches nothing and no
     * row is created, unlike saveBadge.
     */
    public void setExtend(int id, String extend) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("badge_extend", extend);
        db.update("badge_tag", cv, "badge_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Insert-or-append: a new id is stored with its extend as given, and a known id has its extend
     * appended through updateBadge.
     */
    public void saveBadge(Badge badge) {
        if (exists(badge.getId())) {
            updateBadge(badge);
        } else {
            insertBadge(badge);
        }
    }

    private void insertBadge(Badge badge) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("badge_id", badge.getId());
        values.put("badge_extend", badge.getExtend());
        db.insert("badge_tag", null, values);
    }

    private void updateBadge(Badge badge) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        String extend = getExtend(badge.getId());
        String bextend = badge.getExtend();
        // Appends to the stored value; an empty stored value is replaced by the new one
        if (StringUtils.isNotEmpty(extend)) {
            // For example, stored "3,5" and new "7" give "3,5,7"; each save lengthens the list,
            // and repeated values are kept.
            bextend = extend + "," + bextend;
        } else {
            bextend = badge.getExtend();
        }
        cv.put("badge_extend", bextend);
        db.update("badge_tag", cv, "badge_id=?", new String[]{String.valueOf(badge.getId())});
    }

    /**
     * True when at least one badge_tag row carries the id; a null cursor counts as absent.
     */
    private boolean exists(int badgeId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("badge_tag", null, "badge_id= ? ", new String[]{String.valueOf(badgeId)}, null, null, null);
        if (cursor != null) {
            boolean exists = cursor.moveToNext();
            cursor.close();
            return exists;
        }
        return false;
    }
}
