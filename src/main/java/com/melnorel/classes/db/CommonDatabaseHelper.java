/*
 * Process-wide SQLite helper for shared reference data: subjects, advertisements and the course
 * tree. getInstance() hands out one instance, built lazily on the application context at
 * DatabasePaths.getCommonDatabasePath(). Callers write rows with the save and delete methods and
 * read them back as entity lists. The course tree is replaced wholesale inside one transaction.
 * Subjects and advertisements are cleared and inserted by separate calls, which callers can group
 * with the transaction methods.
 */
package com.melnorel.classes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.util.DatabasePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Together with instance, decides whether getInstance must build a new helper. No shown code
     * sets it back to false, so after the first call it stays true.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static CommonDatabaseHelper instance = null;

    private CommonDatabaseHelper(Context context) {
        super(context, DatabasePaths.getCommonDatabasePath(), null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. It uses
     * App.getInstance(), so the application object must exist before the first call.
     */
    public static synchronized CommonDatabaseHelper getInstance() {
        if (instance == null || !initialized.get()) {
            instance = new CommonDatabaseHelper(App.getInstance());
            initialized.set(true);
        }
        return instance;
    }

    /**
     * Runs when the database file is first created and builds all three tables. The capitalized
     * coursetree column names must match those used in readCourseTree and saveCourseTrees exactly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("CommonDatabaseHelper", "CommonDatabaseHelper.onCreate  Version=4");
        db.execSQL("CREATE TABLE subject (id INTEGER primary key, name TEXT, serialnum INTEGER,picname TEXT);");
        db.execSQL("CREATE TABLE advertisement (id INTEGER primary key, picurl TEXT, href TEXT,title TEXT ,roletype INTEGER,description TEXT);");
        db.execSQL("CREATE TABLE coursetree (Id INTEGER primary key, Code TEXT, Text TEXT, DetailText TEXT, Level INTEGER, CodePath TEXT, DocType TEXT, DocId INTEGER, CreatedTime TEXT, UpdatedTime TEXT, sectiononeid TEXT,sectiontwoid TEXT,sectionthreeid TEXT,IsDeleted INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void release() {
    }


    /**
     * The three transaction methods act on the shared writable database. Callers must pair
     * beginTransaction with endTransaction and call markTransactionSuccessful in between, or
     * SQLite rolls the changes back.
     */
    public void beginTransaction() {
        this.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        this.getWritableDatabase().endTransaction();
    }

    public void markTransactionSuccessful() {
        this.getWritableDatabase().setTransactionSuccessful();
    }

    /**
     * Removes only the advertisements of the given role type, passed as a bound argument, and
     * leaves other role types in place.
     */
    public void deleteAdvertisementsByRoleType(int roletype) {
        this.getWritableDatabase().delete("advertisement", "roletype = ?", new String[]{String.valueOf(roletype)});
    }

    /**
     * Plain insert with id as the primary key, so a row with an existing id is not replaced.
     * SQLiteDatabase.insert reports such a conflict by returning -1 instead of throwing.
     */
    public void saveAdvertisement(Advertisement entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("description", entity.getDescription());
        values.put("href", entity.getHref());
        values.put("picurl", entity.getPicurl());
        values.put("title", entity.getTitle());
        values.put("roletype", entity.getRoletype());
        this.getWritableDatabase().insert("advertisement", null, values);
    }

    /**
     * Reads every advertisement of one role type in table order, with no ORDER BY, and returns an
     * empty list when none match.
     */
    public List<Advertisement> getAdvertisementsByRoleType(int roletype) {
        List<Advertisement> list = new ArrayList<Advertisement>();
        Cursor cursor = this.getReadableDatabase().query("advertisement", null, "roletype = ?", new String[]{String.valueOf(roletype)}, null, null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Advertisement entity = new Advertisement();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    entity.setHref(cursor.getString(cursor.getColumnIndex("href")));
                    entity.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setRoletype(cursor.getInt(cursor.getColumnIndex("roletype")));
                    list.add(entity);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Clears the whole subject table, so a following round of saveSubject calls does not collide
     * on existing ids.
     */
    public void deleteAllSubjects() {
        this.getWritableDatabase().delete("subject", null, null);
    }


    public void saveSubject(Subject entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("picname", entity.getPicname());
        values.put("serialnum", entity.getSerialnum());
        this.getWritableDatabase().insert("subject", null, values);
    }

    /**
     * Returns all subjects in table order. serialnum is loaded but not used for sorting.
     */
    public List<Subject> getAllSubjects() {
        List<Subject> list = new ArrayList<Subject>();
        Cursor cursor = this.getReadableDatabase().query("subject", null, null, null, null, null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Subject entity = new Subject();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                    entity.setPicname(cursor.getString(cursor.getColumnIndex("picname")));
                    entity.setSerialnum(cursor.getInt(cursor.getColumnIndex("serialnum")));
                    list.add(entity);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    /**
     * Maps the current cursor row to a CourseTree by column name. IsDeleted is read with getString
     * from an INTEGER column, so a stored 1 comes back as "1".
     */
    private CourseTree readCourseTree(Cursor cursor) {
        CourseTree result = new CourseTree();
        result.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        result.setDocId(cursor.getLong(cursor.getColumnIndex("DocId")));
        result.setLevel(cursor.getInt(cursor.getColumnIndex("Level")));
        result.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
        result.setCode(cursor.getString(cursor.getColumnIndex("Code")));
        result.setCodePath(cursor.getString(cursor.getColumnIndex("CodePath")));
        result.setDocType(cursor.getString(cursor.getColumnIndex("DocType")));
        result.setDetailText(cursor.getString(cursor.getColumnIndex("DetailText")));
        result.setText(cursor.getString(cursor.getColumnIndex("Text")));
        result.setUpdateTime(cursor.getString(cursor.getColumnIndex("UpdatedTime")));
        result.setCreateTime(cursor.getString(cursor.getColumnIndex("CreatedTime")));
        result.setSectiononeid(cursor.getString(cursor.getColumnIndex("sectiononeid")));
        result.setSectiontwoid(cursor.getString(cursor.getColumnIndex("sectiontwoid")));
        result.setSecetionthreeid(cursor.getString(cursor.getColumnIndex("sectionthreeid")));
        return result;
    }

    /**
     * Returns the nodes whose CodePath equals the argument exactly, sorted by Code as text, so
     * code "10" sorts before "9".
     */
    public List<CourseTree> getCourseTreesByCodePath(String codePath) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<CourseTree> result = new ArrayList<CourseTree>();
        Cursor cursor = db.rawQuery("select * from coursetree where CodePath =? "+" order by Code asc", new String[]{codePath});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(readCourseTree(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns every node at one level, also sorted by Code as text. The level is bound as a
     * string, and SQLite converts it for comparison through the INTEGER column's affinity.
     */
    public List<CourseTree> getCourseTreesByLevel(int level) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<CourseTree> result = new ArrayList<CourseTree>();
        Cursor cursor = db.rawQuery("select * from coursetree where Level = ?"+" order by Code asc", new String[]{String.valueOf(level)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(readCourseTree(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Replaces the whole course tree: it deletes the old rows and inserts the new list in one
     * transaction, which commits once setTransactionSuccessful and endTransaction have run. A null
     * list throws at list.size(), and an empty list leaves the table empty.
     */
    public void saveCourseTrees(List<CourseTree> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("coursetree", null, null);
            Log.e("list.size", list.size() + "");
            for (CourseTree rt : list) {
                ContentValues values = new ContentValues();
                values.put("Id", rt.getId());
                values.put("Code", rt.getCode());
                values.put("Text", rt.getText());
                values.put("DetailText", rt.getDetailText());
                values.put("Level", rt.getLevel());
                values.put("CodePath", rt.getCodePath());
                values.put("DocType", rt.getDocType());
                values.put("DocId", rt.getDocId());
                values.put("CreatedTime", rt.getCreateTime());
                values.put("UpdatedTime", rt.getUpdateTime());
                values.put("IsDeleted", rt.getIsDeleted());
                values.put("sectiononeid", rt.getSectiononeid());
                values.put("sectiontwoid", rt.getSectiontwoid());
                values.put("sectionthreeid", rt.getSecetionthreeid());
                db.insert("coursetree", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            release();
        }
    }
}
