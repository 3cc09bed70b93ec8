/*
 * Keeps one SQLite database, named by DataBaseConfigUtils, with subject, advertisement and
 * coursetree tables, and offers clear, add and list operations on each. getInstance hands out a
 * single helper and rebuilds it whenever the shared mInitFinished flag has been cleared by closeDB
 * or resetDatabase. Callers clear a table and add rows one at a time, optionally inside
 * beginTransaction, setTransactionSuccessful and endTransaction, then read lists back through the
 * get methods, which map each cursor row into an entity. setCourseTree instead replaces the whole
 * course tree in its own transaction and then closes the database.
 */
package com.melnorel.classes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnorel.classes.App;
import com.melnorel.classes.common.DataBaseConfigUtils;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "CommonDatabaseHelper";
    /**
     * Set true once getInstance has built the current helper. closeDB and resetDatabase clear it,
     * so the next getInstance builds a new helper even though instance is still non-null.
     */
    private static AtomicBoolean mInitFinished = new AtomicBoolean(false);
    private static CommonDatabaseHelper instance = null;

    private CommonDatabaseHelper(Context context) {
        // Schema version 1 is passed, so onCreate runs only when the database file does not exist
        // yet, and onUpgrade is not reached while the version stays 1.
        super(context, DataBaseConfigUtils.getCommonDbName(), null, 1);
    }

    /**
     * Synchronized on the class, so concurrent callers do not build two helpers. A non-null
     * instance is reused only while mInitFinished is true.
     */
    public static synchronized CommonDatabaseHelper getInstance() {
        if (instance == null || !mInitFinished.get()) {
            instance = new CommonDatabaseHelper(App.getInstance());
            mInitFinished.set(true);
        }
        return instance;
    }

    /**
     * Drops the cached reference without closing the database, so the next getInstance call
     * constructs a new helper.
     */
    public static void destroyDBInstance() {
        instance = null;
    }

    /**
     * Only clears the flag. The open database is left as it is, and the next getInstance replaces
     * this instance.
     */
    public synchronized void resetDatabase() {
        mInitFinished.set(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "CommonDatabaseHelper.onCreate  Version=3");
        db.execSQL(SubjectSchema.SQL_CreateTable);
        db.execSQL(AdvertisementSchema.SQL_CreateTable);
        // coursetree is declared inline rather than through a schema class, so its column names
        // must match the literals used in getCourseTree(Cursor) and setCourseTree.
        db.execSQL("CREATE TABLE coursetree (Id INTEGER primary key, Code TEXT, Text TEXT, DetailText TEXT, Level INTEGER, CodePath TEXT, DocType TEXT, DocId INTEGER, CreatedTime TEXT, UpdatedTime TEXT, sectiononeid TEXT,sectiontwoid TEXT,sectionthreeid TEXT,IsDeleted INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        // getReadableDatabase opens the database if it is not already open, so this close may
        // first open it.
        SQLiteDatabase db = getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
        // Clearing the flag makes the next getInstance build a new helper instead of handing back
        // this one.
        mInitFinished.set(false);

    }

    /**
     * These three delegate to the writable database, so a batch of clear and add calls can share
     * one transaction. The order is beginTransaction, the writes, setTransactionSuccessful, then
     * endTransaction. Without setTransactionSuccessful, endTransaction rolls the writes back.
     */
    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    /**
     * Deletes only the rows whose roletype equals type, so advertisements for other role types
     * survive. The int is bound as a string argument.
     */
    public void clearAdvertisement(int type) {
        getWritableDatabase().delete(AdvertisementSchema.TABLE_NAME,
                AdvertisementSchema.COL_RoleType + " = ?",
                new String[]{String.valueOf(type)});
    }

    public void addAdvertisement(Advertisement item) {
        ContentValues values = new ContentValues();
        values.put(AdvertisementSchema.COL_Id, item.getId());
        values.put(AdvertisementSchema.COL_Description, item.getDescription());
        values.put(AdvertisementSchema.COL_Href, item.getHref());
        values.put(AdvertisementSchema.COL_Picurl, item.getPicurl());
        values.put(AdvertisementSchema.COL_Title, item.getTitle());
        values.put(AdvertisementSchema.COL_RoleType, item.getRoletype());
        // Outside a transaction each insert commits on its own. A duplicate id makes insert return
        // -1, and that row is skipped.
        getWritableDatabase().insert(AdvertisementSchema.TABLE_NAME, null, values);
    }

    /**
     * No ORDER BY is given, so rows come back in no guaranteed order. An empty table yields an
     * empty list, never null.
     */
    public synchronized List<Advertisement> getAdvertisementList(int type) {
        List<Advertisement> advertisements = new ArrayList<Advertisement>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(AdvertisementSchema.TABLE_NAME, null, AdvertisementSchema.COL_RoleType + " = ?",
                new String[]{String.valueOf(type)}, null, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Advertisement advertisement = new Advertisement();
                    // Column indices are looked up by name on every row, so the column order in
                    // the CREATE statement does not matter here.
                    advertisement.setId(c.getLong(c.getColumnIndex(AdvertisementSchema.COL_Id)));
                    advertisement.setDescription(c.getString(c
                            .getColumnIndex(AdvertisementSchema.COL_Description)));
                    advertisement.setHref(c.getString(c.getColumnIndex(AdvertisementSchema.COL_Href)));
                    advertisement.setPicurl(c.getString(c.getColumnIndex(AdvertisementSchema.COL_Picurl)));
                    advertisement.setTitle(c.getString(c.getColumnIndex(AdvertisementSchema.COL_Title)));
                    advertisement.setRoletype(c.getInt(c.getColumnIndex(AdvertisementSchema.COL_RoleType)));
                    advertisements.add(advertisement);
                }
            } finally {
                // Closing in finally releases the cursor even if a getter throws partway through
                // the loop.
                c.close();
            }
        }
        return advertisements;
    }

    public void clearSubject() {
        // Null selection deletes every subject row.
        getWritableDatabase().delete(SubjectSchema.TABLE_NAME, null, null);
    }

    public void addSubject(Subject item) {
        ContentValues values = new ContentValues();
        values.put(SubjectSchema.COL_Id, item.getId());
        values.put(SubjectSchema.COL_Name, item.getName());
        values.put(SubjectSchema.COL_Picname, item.getPicname());
        values.put(SubjectSchema.COL_Serialnum, item.getSerialnum());
        getWritableDatabase().insert(SubjectSchema.TABLE_NAME, null, values);
    }

    /**
     * Same pattern as getAdvertisementList but without a filter. serialnum is read back but not
     * used for sorting, so order is unspecified.
     */
    public synchronized List<Subject> getSubjectList() {
        List<Subject> subjects = new ArrayList<Subject>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(SubjectSchema.TABLE_NAME, null, null, null, null, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Subject subject = new Subject();
                    subject.setId(c.getLong(c.getColumnIndex(SubjectSchema.COL_Id)));
                    subject.setName(c.getString(c.getColumnIndex(SubjectSchema.COL_Name)));
                    subject.setPicname(c.getString(c.getColumnIndex(SubjectSchema.COL_Picname)));
                    subject.setSerialnum(c.getInt(c.getColumnIndex(SubjectSchema.COL_Serialnum)));
                    subjects.add(subject);
                }
            } finally {
                c.close();
            }
        }
        return subjects;
    }

    /**
     * Shared mapper for both course-tree queries. It reads the cursor's current row by literal
     * column name and never moves the cursor. IsDeleted is stored as INTEGER but read with
     * getString, so SQLite returns its text form, for example "0".
     */
    private CourseTree getCourseTree(Cursor c) {
        CourseTree course = new CourseTree();
        course.setId(c.getLong(c.getColumnIndex("Id")));
        course.setDocId(c.getLong(c.getColumnIndex("DocId")));
        course.setLevel(c.getInt(c.getColumnIndex("Level")));
        course.setIsDeleted(c.getString(c.getColumnIndex("IsDeleted")));
        course.setCode(c.getString(c.getColumnIndex("Code")));
        course.setCodePath(c.getString(c.getColumnIndex("CodePath")));
        course.setDocType(c.getString(c.getColumnIndex("DocType")));
        course.setDetailText(c.getString(c.getColumnIndex("DetailText")));
        course.setText(c.getString(c.getColumnIndex("Text")));
        course.setUpdateTime(c.getString(c
                .getColumnIndex("UpdatedTime")));
        course.setCreateTime(c.getString(c
                .getColumnIndex("CreatedTime")));
        course.setSectiononeid(c.getString(c
                .getColumnIndex("sectiononeid")));
        course.setSectiontwoid(c.getString(c
                .getColumnIndex("sectiontwoid")));
        course.setSecetionthreeid(c.getString(c
                .getColumnIndex("sectionthreeid")));

        return course;
    }

    /**
     * 获得指定CodePath下的知识树信息
     *
     * @param codePath
     */
    public List<CourseTree> getCourseTree(String codePath) {
        SQLiteDatabase db = getReadableDatabase();
        List<CourseTree> courseTreeLists = new ArrayList<CourseTree>();
        // Code is a TEXT column, so ordering is by string comparison: for example "10" sorts
        // before "9". CodePath must match exactly.
        Cursor c = db.rawQuery("select * from coursetree"
                + " where CodePath =?  order by "
                + "Code asc", new String[]{
                codePath
        });
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    CourseTree course = getCourseTree(c);
                    courseTreeLists.add(course);
                }

            } finally {
                c.close();
            }
        }
        return courseTreeLists;

    }

    /**
     * 获得指定level下的知识树信息
     *
     * @param level
     */
    public List<CourseTree> getCourseTree(int level) {
        SQLiteDatabase db = getReadableDatabase();
        List<CourseTree> courseTreeLists = new ArrayList<CourseTree>();
        // The level is bound as a string. Because Level has INTEGER affinity, SQLite converts "2"
        // to 2 before comparing, so numeric rows still match.
        Cursor c = db.rawQuery("select * from coursetree"
                + " where Level = ? order by "
                + "Code asc", new String[]{
                String.valueOf(level)});
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    CourseTree course = getCourseTree(c);
                    courseTreeLists.add(course);
                }

            } finally {
                c.close();
            }
        }
        return courseTreeLists;

    }

    /**
     * 设置课程知识树信息
     */
    public synchronized void setCourseTree(List<CourseTree> list) {
        // Deletes every coursetree row and inserts the given list inside one transaction. The work
        // is committed by setTransactionSuccessful followed by endTransaction.
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("coursetree", null, null);
            // An empty list leaves the table empty after the delete.
            Log.e("list.size",list.size()+"");
            for (CourseTree tree : list) {
                ContentValues values = new ContentValues();

                // Id is the primary key. If two entries share an id, the later insert returns -1
                // and the loop moves on to the next entry.
                values.put("Id", tree.getId());
                values.put("Code", tree.getCode());
                values.put("Text", tree.getText());
                values.put("DetailText",
                        tree.getDetailText());
                values.put("Level", tree.getLevel());
                values.put("CodePath", tree.getCodePath());
                values.put("DocType", tree.getDocType());
                values.put("DocId", tree.getDocId());
                values.put("CreatedTime",
                        tree.getCreateTime());
                values.put("UpdatedTime",
                        tree.getUpdateTime());
                values.put("IsDeleted", tree.getIsDeleted());
                values.put("sectiononeid",
                        tree.getSectiononeid());
                values.put("sectiontwoid",
                        tree.getSectiontwoid());
                values.put("sectionthreeid",
                        tree.getSecetionthreeid());

                db.insert("coursetree", null, values);

            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            // Runs even when a step throws, closing the database and clearing mInitFinished, so
            // the next getInstance builds a new helper.
            closeDB();
        }


    }
}
