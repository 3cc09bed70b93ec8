/*
 * Stores and reads back a local SQLite cache of course, order, lesson, address-book, demand and
 * case records as the app's entity objects. A single shared helper is handed out by getInstance
 * and rebuilt after resetInstance. It creates the version 4 schema in onCreate and brings older
 * files up to it in onUpgrade by falling through its version cases. Each record type follows one
 * pattern: a save method copies an entity into ContentValues and inserts it, an update rewrites
 * rows matched on a key column, and getters run a query, map each row through a fromCursor helper
 * and close the cursor. The lessonrequest and lessonrequestdata tables are linked only through
 * lessonrequestdata.pid in the join queries, and attachment lists are stored as single text values
 * through StringUtils encode and decode.
 */
package com.melnorel.classes.mine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnorel.classes.App;
import com.melnorel.classes.util.DatabasePaths;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.entity.WorkExperienceResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我的相关数据库
 */
public class MineDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared flag that getInstance reads to decide whether the cached helper may be reused;
     * resetInstance sets it false so the next getInstance builds a new helper even if instance
     * were still set.
     */
    protected static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Not a second flag: it holds the same AtomicBoolean object as initialized, so as long as
     * initialized is not reassigned, both names read and change one state.
     */
    protected static final AtomicBoolean mInitFinished = initialized;
    /**
     * The single cached helper; null until the first getInstance call and again after
     * resetInstance.
     */
    private static MineDatabaseHelper instance = null;
    /**
     * Used both to format update_time when address-book rows are written and to parse it in
     * addressBookFromCursor, so the two directions agree; with a different pattern, rows already
     * stored in this format would no longer match what parseDate expects.
     */
    private static String datePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Protected so instances come from getInstance; the file location comes from DatabasePaths and
     * the schema version is 4, which SQLiteOpenHelper compares with the version stored in the file
     * to choose onCreate or onUpgrade when the database is first opened.
     */
    protected MineDatabaseHelper(Context context) {
        super(context, DatabasePaths.getDatabasePath(), null, 4);
    }


    /**
     * Returns the cached helper, creating one from the App context when none exists or the flag
     * has been cleared. Example: after resetInstance, instance is null and initialized is false,
     * so this call builds a new helper and sets the flag true; later calls return that same
     * object. Creating the helper does not open the file; that happens on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public static MineDatabaseHelper getInstance() {
        if (instance == null || !initialized.get()) {
            instance = new MineDatabaseHelper(App.getInstance());
            initialized.set(true);
        }
        return instance;
    }

    /**
     * Drops the cached reference and clears the flag so the next getInstance starts over with a
     * new helper object.
     */
    public static void resetInstance() {
        instance = null;
        initialized.set(false);
    }


    /**
     * Runs only when the database file does not exist yet and builds every table directly in its
     * version 4 shape. It has to stay in step with onUpgrade: a column added in one place must be
     * added in the other, or fresh installs and upgraded installs end up with different tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("MineDatabaseHelper", "MineDatabaseHelper.onCreate  Version=" + 4);

        // Attachments holds the single text value produced by StringUtils.encodeAttachments.
        db.execSQL("CREATE TABLE workexperience (Id INTEGER primary key, Description TEXT, StartTime TEXT," +
                "EndTime TEXT , Attachments TEXT );");

        // status is declared INTEGER here, but courseGroupFromCursor reads it with getString,
        // which returns the stored number as its text form.
        db.execSQL("CREATE TABLE coursegroup (Id INTEGER primary key, teacherid INTEGER, coursetreeid INTEGER," +
                " coursename TEXT,studentnummin INTEGER ,studentnummax INTEGER, price DOUBLE , description TEXT , location TEXT , " +
                "deadline TEXT , status INTEGER ,createdtime TEXT, updatedtime TEXT, isdeleted BOOLEAN,classhour DOUBLE,coursetreename TEXT);");

        // Plans belong to a course group through classlessonid; deleteCoursePlans and
        // getCoursePlans both filter on that column.
        db.execSQL("CREATE TABLE courseplan (Id INTEGER primary key, classlessonid INTEGER, description TEXT," +
                "starttime TEXT ,classhour DOUBLE, endtime TEXT , createdtime TEXT , updatedtime TEXT,isdeleted BOOLEAN);");


        // auditions and oneToOnes share one column layout, so the save and get methods for the two
        // tables are matching pairs; a column change has to be made to both tables and both pairs.
        db.execSQL("CREATE TABLE auditions (id INTEGER primary key, teacherid INTEGER, coursetreeid INTEGER," +
                " coursename TEXT, createdtime TEXT, updatedtime TEXT, " +
                "coursetype INTEGER, teachervisit BOOLEAN, studentvisit BOOLEAN, " +
                "consultvisit BOOLEAN, allowteachervisit FLOAT, allowstudentvisit FLOAT, " +
                "allowconsultvisit FLOAT, coursetreename TEXT, isdeleted BOOLEAN);");

        db.execSQL("CREATE TABLE oneToOnes (id INTEGER primary key, teacherid INTEGER, coursetreeid INTEGER," +
                " coursename TEXT, createdtime TEXT, updatedtime TEXT, " +
                "coursetype INTEGER, teachervisit BOOLEAN, studentvisit BOOLEAN, " +
                "consultvisit BOOLEAN, allowteachervisit FLOAT, allowstudentvisit FLOAT, " +
                "allowconsultvisit FLOAT, coursetreename TEXT, isdeleted BOOLEAN);");

        // pricehaveconfirm is also added by onUpgrade for databases created at version 1.
        db.execSQL("CREATE TABLE myorders (id INTEGER primary key, courseid INTEGER, userid INTEGER," +
                " coursename TEXT, username TEXT, avatar TEXT, " + "identity INTEGER, identityname TEXT, " +
                "certcount INTEGER, totaleval INTEGER, status INTEGER, " +
                "statusname TEXT, updatedtime TEXT, orderno TEXT, " +
                "leavewords TEXT, createdtime TEXT, price FLOAT, " +
                "classhours FLOAT, usedhours FLOAT, coursetype INTEGER, " +
                "teachingtype INTEGER, pricehaveconfirm FLOAT, totalprice FLOAT);");

        // No primary key, so several rows may share a userId; relation, attention, recent and
        // anonymous are 0/1 flags that the queries compare with 1, and update_time is text in
        // datePattern form.
        db.execSQL("CREATE TABLE address_book (userId TEXT, userName TEXT, avatar TEXT, update_time TEXT, relation INTEGER, attention INTEGER, recent INTEGER, anonymous INTEGER, role_type INTEGER );");

        // Each request's lessons live in lessonrequestdata and point back to it through pid.
        db.execSQL("CREATE TABLE lessonrequest (id INTEGER primary key, number TEXT, coursename TEXT, " +
                "username TEXT, leavewords TEXT, status INTEGER, teachingtypename TEXT, avatar TEXT, coursetype INTEGER, teachingtype INTEGER, createdtime TEXT);");

        // pid joins to lessonrequest.id in the joined queries, while classlessonid together with
        // sectionnum locates a lesson in getLessonRequestByClassAndSection.
        db.execSQL("CREATE TABLE lessonrequestdata (id INTEGER primary key, pid INTEGER, lessonrequestid INTEGER, " +
                "classlessonid INTEGER, sectionnum INTEGER, teacherid INTEGER, parentid INTEGER, starttime TEXT, endtime TEXT, lessonintro TEXT, " +
                "status INTEGER, statusname TEXT, coursetype INTEGER, duration FLOAT);");


        // solutiontimestample is written only by updateMyNeedTimestamp, never by saveMyNeed or
        // updateMyNeed.
        db.execSQL("CREATE TABLE myneeds (id INTEGER primary key, parentuserid INTEGER, coursetreeid INTEGER, coursename TEXT, pricemin FLOAT," +
                " pricemax FLOAT, teachingtype TEXT, teachingtypetext TEXT, teachingplace TEXT, gender INTEGER, gendertext TEXT, description TEXT, status INTEGER, " +
                "statustext TEXT, createdtime TEXT, updatedtime TEXT, nickname TEXT, identitytype TEXT, identitytypetext TEXT, teachingsolutionnum INTEGER, " +
                "indate INTEGER,username TEXT,avatar TEXT,distance FLOAT,attachments TEXT,solutiontimestample TEXT);");

        // No primary key; tsid is the column that updateCase and getCaseByTsid match on, and
        // statusts drives the status counts and lists.
        db.execSQL(" CREATE TABLE cases_teacher ( tdid TEXT, tsid TEXT, coursename TEXT, parentuserid TEXT, coursetreeid TEXT, pricemin DOUBLE, " +
                "pricemax DOUBLE, teachingtype TEXT, teachingtypetext TEXT, teachingplace TEXT, gender INTEGER, gendertext TEXT, description TEXT, " +
                "statusts INTEGER, statustextts TEXT, statustd INTEGER, statustexttd TEXT, createdtime TEXT, updatedtime TEXT, nickname TEXT, identitytype TEXT, " +
                "identitytypetext TEXT, teachingsolutionnum INTEGER, attachmentsts TEXT, attachmentstd TEXT, indate INTEGER, price DOUBLE, lessonhour INTEGER," +
                " isread INTEGER, islike INTEGER, distance DOUBLE, content TEXT, avatar TEXT ); ");

        // Rows are grouped by demandid and addressed by tsid; lessonhour and attachments are
        // INTEGER columns, and SQLite converts a value to an integer only when it reads as a whole
        // number, so encoded attachment text is kept as text.
        db.execSQL(" CREATE TABLE teacher_need_with_case ( tsid INTEGER, demandid INTEGER, educateage INTEGER," +
                " status INTEGER, price DOUBLE, lessonhour INTEGER, identity INTEGER, identitytext TEXT, certcount INTEGER," +
                " totalfavorrate DOUBLE, totaleval INTEGER, username TEXT, userid INTEGER, statustext TEXT, content TEXT," +
                " updatedtime TEXT, attachments INTEGER, isread INTEGER, islike INTEGER, distance DOUBLE, avatar TEXT ); ");

        // Also created by onUpgrade for databases at version 1 or 2.
        db.execSQL("CREATE TABLE badge_tag (badge_id INTEGER primary key, badge_is_show BOOLEAN, badge_extend TEXT);");
    }

    /**
     * The cases have no break, so an old file replays every later step in turn. Example:
     * oldVersion 1 runs case 1 (three tables plus the myorders column), then case 2 (badge_tag),
     * then case 3; oldVersion 3 runs only case 3. newVersion is not consulted, so each step has to
     * leave the schema correct once the steps after it have also run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (oldVersion) {
            // A version 1 file lacks these three tables and the pricehaveconfirm column of
            // myorders.
            case 1:
                db.execSQL("CREATE TABLE myneeds (id INTEGER primary key, parentuserid INTEGER, coursetreeid INTEGER, coursename TEXT, pricemin FLOAT," +
                        " pricemax FLOAT, teachingtype TEXT, teachingtypetext TEXT, teachingplace TEXT, gender INTEGER, gendertext TEXT, description TEXT, status INTEGER, " +
                        "statustext TEXT, createdtime TEXT, updatedtime TEXT, nickname TEXT, identitytype TEXT, identitytypetext TEXT, teachingsolutionnum INTEGER, " +
                        "indate INTEGER,username TEXT,avatar TEXT,distance FLOAT,attachments TEXT,solutiontimestample TEXT);");

                db.execSQL(" CREATE TABLE cases_teacher ( tdid TEXT, tsid TEXT, coursename TEXT, parentuserid TEXT, coursetreeid TEXT, pricemin DOUBLE, " +
                        "pricemax DOUBLE, teachingtype TEXT, teachingtypetext TEXT, teachingplace TEXT, gender INTEGER, gendertext TEXT, description TEXT, " +
                        "statusts INTEGER, statustextts TEXT, statustd INTEGER, statustexttd TEXT, createdtime TEXT, updatedtime TEXT, nickname TEXT, identitytype TEXT, " +
                        "identitytypetext TEXT, teachingsolutionnum INTEGER, attachmentsts TEXT, attachmentstd TEXT, indate INTEGER, price DOUBLE, lessonhour INTEGER," +
                        " isread INTEGER, islike INTEGER, distance DOUBLE, content TEXT, avatar TEXT ); ");

                db.execSQL(" CREATE TABLE teacher_need_with_case ( tsid INTEGER, demandid INTEGER, educateage INTEGER," +
                        " status INTEGER, price DOUBLE, lessonhour INTEGER, identity INTEGER, identitytext TEXT, certcount INTEGER," +
                        " totalfavorrate DOUBLE, totaleval INTEGER, username TEXT, userid INTEGER, statustext TEXT, content TEXT," +
                        " updatedtime TEXT, attachments INTEGER, isread INTEGER, islike INTEGER, distance DOUBLE, avatar TEXT ); ");

                // ADD COLUMN leaves existing order rows with NULL here, which getFloat reads back
                // as 0.
                db.execSQL("ALTER TABLE myorders ADD COLUMN pricehaveconfirm  FLOAT ");
            // Reached directly from version 2 and by falling through from case 1.
            case 2:
                db.execSQL("CREATE TABLE badge_tag (badge_id INTEGER primary key, badge_is_show BOOLEAN, badge_extend TEXT);");

            case 3:
                // Gives older workexperience tables the column that onCreate already includes;
                // existing rows get NULL, which is what StringUtils.decodeAttachments then
                // receives for them.
                db.execSQL("ALTER TABLE workexperience ADD COLUMN Attachments  TEXT ");
                // IF EXISTS keeps this step from failing on files where that table was never
                // created.
                db.execSQL("DROP TABLE IF EXISTS achievement");
            // Any other oldVersion changes nothing.
            default:

                break;
        }
    }


    /**
     * All three forward to the writable database, which SQLiteOpenHelper keeps open and returns
     * again on later calls, so writes made through this helper between begin and end join one
     * transaction. Call beginTransaction, do the writes, call setTransactionSuccessful, then
     * endTransaction in a finally block; ending without the success call rolls all of those writes
     * back.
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


    public void release() {
    }

    /**
     * Each one-line method here forwards to the method named in its body with the same arguments
     * and adds no logic of its own, so behaviour changes belong in the target method.
     */
    public void closeDB() { release(); }
    public void insertLessonRequest(LessonRequestData lessonRequestData) { saveLessonRequest(lessonRequestData); }
    public void insertLesson(LessonsData lessonsData) { saveLesson(lessonsData); }
    public List<LessonRequestData> queryLessonRequests(String fieldName, String fieldValue) { return getLessonRequestsByField(fieldName, fieldValue); }
    public List<LessonsData> queryLessons(String fieldName, String fieldValue, String status1, String status2, String status3) { return getLessons(fieldName, fieldValue, status1, status2, status3); }
    public LessonRequestData getMyLessonRequerstById(String id) { return getLessonRequestDetail(id); }
    public LessonRequestData getMyLessonRequerstByCondtion(String classlessonid, String sectionnum) { return getLessonRequestByClassAndSection(classlessonid, sectionnum); }
    public void addAddressBooks(List<AddressBookResult.AddressBook> addressBooks, String type) { syncAddressBooks(addressBooks, type); }
    public void deleteById(String userId) { cancelAttention(userId); }
    public void addCase(CaseResult.Case aCase) { saveCase(aCase); }
    public int getCount(int status) { return countCasesByStatus(status); }


    /**
     * Returns every stored work experience, sorted by StartTime descending as text, so the order
     * is chronological only when all StartTime strings share one sortable format; an empty table
     * gives an empty list, not null.
     */
    public List<WorkExperienceResult.WorkExperience> getWorkExperiences() {
        List<WorkExperienceResult.WorkExperience> workExperiences = new ArrayList();
        Cursor cursor = getReadableDatabase().query("workexperience", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, "StartTime DESC ", (String) null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    workExperiences.add(workExperienceFromCursor(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return workExperiences;
    }

    /**
     * Maps the current row; getColumnIndex returns -1 for a column missing from the query and the
     * getter then throws, so the cursor must select all workexperience columns.
     */
    private WorkExperienceResult.WorkExperience workExperienceFromCursor(Cursor cursor) {
        WorkExperienceResult.WorkExperience workExperience = new WorkExperienceResult.WorkExperience();
        workExperience.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        workExperience.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        workExperience.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
        workExperience.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
        // Splits the stored text back into the entity's list, the reverse of encodeAttachments in
        // saveWorkExperience.
        workExperience.setAttachments(StringUtils.decodeAttachments(cursor.getString(cursor.getColumnIndex("Attachments"))));
        return workExperience;
    }


    /**
     * Inserts one row keyed by Id; SQLiteDatabase.insert returns -1 instead of throwing when that
     * Id already exists, so the new values are not stored. Running clearWorkExperiences first lets
     * a whole fresh list be saved.
     */
    public void saveWorkExperience(WorkExperienceResult.WorkExperience workExperience) {
        ContentValues values = new ContentValues();
        values.put("Id", workExperience.getId());
        values.put("Description", workExperience.getDescription());
        values.put("StartTime", workExperience.getStartTime());
        values.put("EndTime", workExperience.getEndTime());
        values.put("Attachments", StringUtils.encodeAttachments(workExperience.getAttachments()));
        getWritableDatabase().insert("workexperience", (String) null, values);
    }

    /**
     * A null where clause matches every row, so the table is emptied.
     */
    public void clearWorkExperiences() {
        getWritableDatabase().delete("workexperience", (String) null, (String[]) null);
    }

    /**
     * SQLite column names are case-insensitive, so id matches the Id column; as Id is the primary
     * key at most one row returns, and no row leaves the result null.
     */
    public WorkExperienceResult.WorkExperience getWorkExperience(long id) {
        WorkExperienceResult.WorkExperience we = null;
        Cursor cursor = getReadableDatabase().rawQuery("select * from workexperience where id = ?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    we = workExperienceFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return we;
    }

    /**
     * Empties auditions so a new set can be saved without primary key clashes on id.
     */
    public void clearAuditions() {
        getWritableDatabase().delete("auditions", (String) null, (String[]) null);
    }

    /**
     * Copies every column of the shared layout from the CourseResult; saveOneToOne does the same
     * for the other table. An id already present makes insert return -1 and this row is not
     * stored.
     */
    public void saveAudition(CourseResult courseResult) {
        ContentValues values = new ContentValues();

        values.put("id", courseResult.getId());
        values.put("teacherid", courseResult.getTeacherid());
        values.put("coursetreeid", courseResult.getCoursetreeid());
        values.put("coursename", courseResult.getCoursename());
        values.put("createdtime", courseResult.getCreatedtime());
        values.put("updatedtime", courseResult.getUpdatedtime());
        values.put("coursetype", courseResult.getCoursetype());
        values.put("teachervisit", courseResult.getTeachervisit());
        values.put("studentvisit", courseResult.getStudentvisit());
        values.put("consultvisit", courseResult.getConsultvisit());
        values.put("allowteachervisit", courseResult.getAllowteachervisit());
        values.put("allowstudentvisit", courseResult.getAllowstudentvisit());
        values.put("allowconsultvisit", courseResult.getAllowconsultvisit());
        values.put("isdeleted", courseResult.getIsdeleted());
        values.put("coursetreename", courseResult.getCoursetreename());

        getWritableDatabase().insert("auditions", (String) null, values);
    }

    /**
     * Reads all auditions in the order SQLite returns them, since no order by is given. The three
     * allow columns and isdeleted go through parseFlag, so only a stored 1 becomes true, while the
     * three visit columns are read as floats and passed on as stored.
     */
    public List<CourseResult> getAuditions() {
        List<CourseResult> auditions = new ArrayList();
        CourseResult courseResult = new CourseResult();
        Cursor cursor = getReadableDatabase().query("auditions", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null, (String) null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    courseResult = new CourseResult();
                    courseResult.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    courseResult.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
                    courseResult.setCoursetreeid(cursor.getLong(cursor.getColumnIndex("coursetreeid")));
                    courseResult.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
                    courseResult.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
                    courseResult.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
                    courseResult.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
                    courseResult.setTeachervisit(cursor.getFloat(cursor.getColumnIndex("teachervisit")));
                    courseResult.setStudentvisit(cursor.getFloat(cursor.getColumnIndex("studentvisit")));
                    courseResult.setConsultvisit(cursor.getFloat(cursor.getColumnIndex("consultvisit")));
                    // A NULL in these columns reads as 0 from getInt, which parseFlag turns into
                    // false.
                    courseResult.setAllowteachervisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowteachervisit"))));
                    courseResult.setAllowstudentvisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowstudentvisit"))));
                    courseResult.setAllowconsultvisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowconsultvisit"))));
                    courseResult.setIsdeleted(parseFlag(cursor.getInt(cursor.getColumnIndex("isdeleted"))));
                    courseResult.setCoursetreename(cursor.getString(cursor.getColumnIndex("coursetreename")));

                    auditions.add(courseResult);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return auditions;
    }

    /**
     * Empties oneToOnes so a new set can be saved without id clashes.
     */
    public void clearOneToOnes() {
        getWritableDatabase().delete("oneToOnes", (String) null, (String[]) null);
    }

    /**
     * Same columns and duplicate-id rule as saveAudition, written to the oneToOnes table.
     */
    public void saveOneToOne(CourseResult courseResult) {
        ContentValues values = new ContentValues();

        values.put("id", courseResult.getId());
        values.put("teacherid", courseResult.getTeacherid());
        values.put("coursetreeid", courseResult.getCoursetreeid());
        values.put("coursename", courseResult.getCoursename());
        values.put("createdtime", courseResult.getCreatedtime());
        values.put("updatedtime", courseResult.getUpdatedtime());
        values.put("coursetype", courseResult.getCoursetype());
        values.put("teachervisit", courseResult.getTeachervisit());
        values.put("studentvisit", courseResult.getStudentvisit());
        values.put("consultvisit", courseResult.getConsultvisit());
        values.put("allowteachervisit", courseResult.getAllowteachervisit());
        values.put("allowstudentvisit", courseResult.getAllowstudentvisit());
        values.put("allowconsultvisit", courseResult.getAllowconsultvisit());
        values.put("isdeleted", courseResult.getIsdeleted());
        values.put("coursetreename", courseResult.getCoursetreename());

        getWritableDatabase().insert("oneToOnes", (String) null, values);
    }

    /**
     * Same mapping and flag handling as getAuditions, read from the oneToOnes table.
     */
    public List<CourseResult> getOneToOnes() {
        List<CourseResult> oneToOnes = new ArrayList();
        CourseResult courseResult = new CourseResult();
        Cursor cursor = getReadableDatabase().query("oneToOnes", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null, (String) null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    courseResult = new CourseResult();
                    courseResult.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    courseResult.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
                    courseResult.setCoursetreeid(cursor.getLong(cursor.getColumnIndex("coursetreeid")));
                    courseResult.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
                    courseResult.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
                    courseResult.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
                    courseResult.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
                    courseResult.setTeachervisit(cursor.getFloat(cursor.getColumnIndex("teachervisit")));
                    courseResult.setStudentvisit(cursor.getFloat(cursor.getColumnIndex("studentvisit")));
                    courseResult.setConsultvisit(cursor.getFloat(cursor.getColumnIndex("consultvisit")));
                    courseResult.setAllowteachervisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowteachervisit"))));
                    courseResult.setAllowstudentvisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowstudentvisit"))));
                    courseResult.setAllowconsultvisit(parseFlag(cursor.getInt(cursor.getColumnIndex("allowconsultvisit"))));
                    courseResult.setIsdeleted(parseFlag(cursor.getInt(cursor.getColumnIndex("isdeleted"))));
                    courseResult.setCoursetreename(cursor.getString(cursor.getColumnIndex("coursetreename")));

                    oneToOnes.add(courseResult);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return oneToOnes;
    }

    /**
     * Only exactly 1 gives true, so 0, 2, -1 and a NULL read as 0 all give false.
     */
    public boolean parseFlag(int flag) {
        return flag == 1;
    }

    /**
     * Removes every course group; course plans in courseplan are not touched.
     */
    public void clearCourseGroups() {
        getWritableDatabase().delete("coursegroup", (String) null, (String[]) null);
    }

    /**
     * Inserts a group keyed by Id; a duplicate Id makes insert return -1 and the group is not
     * stored.
     */
    public void saveCourseGroup(CourseGroup courseGroup) {
        ContentValues values = new ContentValues();

        values.put("Id", courseGroup.getId());
        values.put("coursename", courseGroup.getCoursename());
        values.put("coursetreeid", courseGroup.getCoursetreeid());
        values.put("coursetreename", courseGroup.getCoursetreename());
        values.put("createdtime", courseGroup.getCreatedtime());
        values.put("deadline", courseGroup.getDeadline());
        values.put("description", courseGroup.getDescription());
        values.put("isdeleted", courseGroup.getIsdeleted());
        values.put("location", courseGroup.getLocation());
        values.put("price", courseGroup.getPrice());
        values.put("status", courseGroup.getStatus());
        values.put("studentnummax", courseGroup.getStudentnummax());
        values.put("studentnummin", courseGroup.getStudentnummin());
        values.put("teacherid", courseGroup.getTeacherid());
        values.put("classhour", courseGroup.getClasshour());

        getWritableDatabase().insert("coursegroup", (String) null, values);
    }


    /**
     * Rewrites only the status column of the row whose Id matches, leaving every other column as
     * saved; if no row has that Id nothing changes and no error is raised.
     */
    public void updateCourseGroupStatus(CourseGroup courseGroup) {
        ContentValues values = new ContentValues();

        values.put("status", courseGroup.getStatus());

        // The Id is bound as text; because a bound argument has no affinity and the column is
        // INTEGER, SQLite compares the text 12 as the number 12, so the match still works.
        getWritableDatabase().update("coursegroup", values, "Id = ?", new String[]{courseGroup.getId() + ""});
    }


    /**
     * Every group in storage order, each mapped by courseGroupFromCursor; an empty table gives an
     * empty list.
     */
    public List<CourseGroup> getCourseGroups() {
        List<CourseGroup> courseGroups = new ArrayList();
        Cursor cursor = getReadableDatabase().query("coursegroup", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null, (String) null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    courseGroups.add(courseGroupFromCursor(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return courseGroups;
    }

    /**
     * status is read with getString, so a stored 3 comes back as the text 3; isdeleted passes
     * through parseFlag and the price and classhour columns are read as doubles.
     */
    public CourseGroup courseGroupFromCursor(Cursor cursor) {
        CourseGroup courseGroup = new CourseGroup();
        courseGroup.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        courseGroup.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
        courseGroup.setCoursetreename(cursor.getString(cursor.getColumnIndex("coursetreename")));
        courseGroup.setCoursetreeid(cursor.getLong(cursor.getColumnIndex("coursetreeid")));
        courseGroup.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
        courseGroup.setDeadline(cursor.getString(cursor.getColumnIndex("deadline")));
        courseGroup.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        courseGroup.setIsdeleted(parseFlag(cursor.getInt(cursor.getColumnIndex("isdeleted"))));
        courseGroup.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        courseGroup.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        courseGroup.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        courseGroup.setStudentnummax(cursor.getInt(cursor.getColumnIndex("studentnummax")));
        courseGroup.setStudentnummin(cursor.getInt(cursor.getColumnIndex("studentnummin")));
        courseGroup.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
        courseGroup.setClasshour(cursor.getDouble(cursor.getColumnIndex("classhour")));
        return courseGroup;
    }


    /**
     * Finds a group by id, which matches the Id column as names are case-insensitive; with a
     * primary key at most one row matches, and none gives null.
     */
    public CourseGroup getCourseGroup(long id) {
        CourseGroup cg = null;
        Cursor cursor = getReadableDatabase().rawQuery("select * from coursegroup where id = ?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    cg = courseGroupFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return cg;
    }

    /**
     * Deletes every plan of one group; the value is a long formatted into the SQL, so the
     * statement text holds only digits and an optional minus sign.
     */
    public void deleteCoursePlans(long classLessonId) {
        getWritableDatabase().execSQL("delete from courseplan where classlessonid=" + String.valueOf(classLessonId));
    }

    /**
     * Inserts one plan keyed by Id; a clashing Id makes insert return -1 and the plan is not
     * stored, so deleteCoursePlans for the group clears the way for a fresh set.
     */
    public void saveCoursePlan(CoursePlan coursePlan) {
        ContentValues values = new ContentValues();

        values.put("Id", coursePlan.getId());
        values.put("classhour", coursePlan.getClasshour());
        values.put("classlessonid", coursePlan.getClasslessonid());
        values.put("createdtime", coursePlan.getCreatedtime());
        values.put("description", coursePlan.getDescription());
        values.put("starttime", coursePlan.getStarttime());
        values.put("endtime", coursePlan.getEndtime());
        values.put("updatedtime", coursePlan.getUpdatedtime());
        values.put("isdeleted", coursePlan.getIsdeleted());

        getWritableDatabase().insert("courseplan", (String) null, values);
    }

    /**
     * Plans of one group sorted by createdtime as text, oldest first when all values share a
     * sortable format such as yyyy-MM-dd HH:mm:ss; a group with no plans gives an empty list.
     */
    public List<CoursePlan> getCoursePlans(long classLessonId) {
        List<CoursePlan> coursePlans = new ArrayList();
        Cursor cursor = getReadableDatabase().rawQuery("select * from courseplan where classlessonid = ? order by createdtime ASC ",
                new String[]{String.valueOf(classLessonId)});

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    coursePlans.add(coursePlanFromCursor(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return coursePlans;
    }

    /**
     * Maps one courseplan row; every column read here must be in the cursor, or getColumnIndex
     * returns -1 and the getter throws.
     */
    public CoursePlan coursePlanFromCursor(Cursor cursor) {
        CoursePlan coursePlan = new CoursePlan();
        coursePlan.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        coursePlan.setClasshour(cursor.getDouble(cursor.getColumnIndex("classhour")));
        coursePlan.setClasslessonid(cursor.getLong(cursor.getColumnIndex("classlessonid")));
        coursePlan.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
        coursePlan.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        coursePlan.setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
        coursePlan.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
        coursePlan.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
        coursePlan.setIsdeleted(parseFlag(cursor.getInt(cursor.getColumnIndex("isdeleted"))));
        return coursePlan;
    }

    /**
     * Single plan by id, or null when none is stored.
     */
    public CoursePlan getCoursePlan(long id) {
        CoursePlan cp = null;
        Cursor cursor = getReadableDatabase().rawQuery("select * from courseplan where id = ?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    cp = coursePlanFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return cp;
    }

    /**
     * Inserts one order with all columns; id is the primary key, so a second insert with the same
     * id returns -1 and leaves the first row, and updateMyOrder is the way to change a stored
     * order.
     */
    public void saveMyOrder(MyOrdersData myOrdersData) {
        ContentValues values = new ContentValues();

        values.put("id", myOrdersData.getId());
        values.put("courseid", myOrdersData.getCourseid());
        values.put("userid", myOrdersData.getUserid());
        values.put("username", myOrdersData.getUsername());
        values.put("coursename", myOrdersData.getCoursename());
        values.put("coursetype", myOrdersData.getCoursetype());
        values.put("avatar", myOrdersData.getAvatar());
        values.put("identity", myOrdersData.getIdentity());
        values.put("identityname", myOrdersData.getIdentityname());
        values.put("certcount", myOrdersData.getCertcount());
        values.put("totaleval", myOrdersData.getTotaleval());
        values.put("status", myOrdersData.getStatus());
        values.put("statusname", myOrdersData.getStatusname());
        values.put("updatedtime", myOrdersData.getUpdatedtime());
        values.put("price", myOrdersData.getPrice());
        values.put("teachingtype", myOrdersData.getTeachingtype());
        values.put("classhours", myOrdersData.getClasshours());
        values.put("usedhours", myOrdersData.getUsedhours());
        values.put("totalprice", myOrdersData.getTotalprice());
        values.put("orderno", myOrdersData.getOrderno());
        values.put("leavewords", myOrdersData.getLeavewords());
        values.put("createdtime", myOrdersData.getCreatedtime());
        values.put("pricehaveconfirm", myOrdersData.getPricehaveconfirm());
        getWritableDatabase().insert("myorders", (String) null, values);
    }


    /**
     * fieldName is joined into the where clause as raw text, so it must be a real myorders column
     * name, while fieldValue is bound as an argument; a null fieldValue drops the filter and
     * returns all orders. Example: getMyOrders("status", "2") runs where status = ? with 2 bound.
     * Rows come newest updatedtime first, compared as text.
     */
    public List<MyOrdersData> getMyOrders(String fieldName, String fieldValue) {
        List<MyOrdersData> myOrdersList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (fieldValue != null) {
            cursor = db.query("myorders", (String[]) null, fieldName + " = ?", new String[]{fieldValue}, (String) null, (String) null, "updatedtime desc ", (String) null);
        } else {
            cursor = db.query("myorders", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, "updatedtime desc ", (String) null);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    myOrdersList.add(myOrderFromCursor(cursor));
                }
            } catch (Exception e) {
                // Returning from the catch still runs finally, so the cursor is closed and the
                // orders mapped before the exception are returned.
                return myOrdersList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return myOrdersList;
    }

    /**
     * Maps one myorders row; price, hours and totals come back as float, and a NULL, such as
     * pricehaveconfirm on rows stored before onUpgrade added that column, reads as 0.
     */
    public MyOrdersData myOrderFromCursor(Cursor cursor) {
        MyOrdersData myOrdersData = new MyOrdersData();
        myOrdersData.setId(cursor.getLong(cursor.getColumnIndex("id")));
        myOrdersData.setCourseid(cursor.getLong(cursor.getColumnIndex("courseid")));
        myOrdersData.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        myOrdersData.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
        myOrdersData.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
        myOrdersData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        myOrdersData.setIdentity(cursor.getInt(cursor.getColumnIndex("identity")));
        myOrdersData.setIdentityname(cursor.getString(cursor.getColumnIndex("identityname")));
        myOrdersData.setCertcount(cursor.getInt(cursor.getColumnIndex("certcount")));
        myOrdersData.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        myOrdersData.setTotaleval(cursor.getInt(cursor.getColumnIndex("totaleval")));
        myOrdersData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        myOrdersData.setStatusname(cursor.getString(cursor.getColumnIndex("statusname")));
        myOrdersData.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
        myOrdersData.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
        myOrdersData.setTeachingtype(cursor.getInt(cursor.getColumnIndex("teachingtype")));
        myOrdersData.setClasshours(cursor.getFloat(cursor.getColumnIndex("classhours")));
        myOrdersData.setUsedhours(cursor.getFloat(cursor.getColumnIndex("usedhours")));
        myOrdersData.setTotalprice(cursor.getFloat(cursor.getColumnIndex("totalprice")));
        myOrdersData.setOrderno(cursor.getString(cursor.getColumnIndex("orderno")));
        myOrdersData.setLeavewords(cursor.getString(cursor.getColumnIndex("leavewords")));
        myOrdersData.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
        myOrdersData.setPricehaveconfirm(cursor.getFloat(cursor.getColumnIndex("pricehaveconfirm")));

        return myOrdersData;
    }

    /**
     * The id arrives as a String and is bound unchanged.
     */
    public MyOrdersData getMyOrder(String id) {
        MyOrdersData myOrdersData = null;
        Cursor cursor = getReadableDatabase().rawQuery("select * from myorders where id = ?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            try {
                // if rather than while, so only the first row is mapped; no row leaves the result
                // null.
                if (cursor.moveToNext()) {
                    myOrdersData = myOrderFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return myOrdersData;
    }

    /**
     * Rewrites every column except id on the row whose id matches the entity's, so each stored
     * value is replaced by whatever the entity's getter returns, including for fields the caller
     * never set.
     */
    public void updateMyOrder(MyOrdersData myOrdersData) {
        ContentValues values = new ContentValues();

        values.put("courseid", myOrdersData.getCourseid());
        values.put("userid", myOrdersData.getUserid());
        values.put("username", myOrdersData.getUsername());
        values.put("coursename", myOrdersData.getCoursename());
        values.put("coursetype", myOrdersData.getCoursetype());
        values.put("avatar", myOrdersData.getAvatar());
        values.put("identity", myOrdersData.getIdentity());
        values.put("identityname", myOrdersData.getIdentityname());
        values.put("certcount", myOrdersData.getCertcount());
        values.put("totaleval", myOrdersData.getTotaleval());
        values.put("status", myOrdersData.getStatus());
        values.put("statusname", myOrdersData.getStatusname());
        values.put("updatedtime", myOrdersData.getUpdatedtime());
        values.put("price", myOrdersData.getPrice());
        values.put("teachingtype", myOrdersData.getTeachingtype());
        values.put("classhours", myOrdersData.getClasshours());
        values.put("usedhours", myOrdersData.getUsedhours());
        values.put("totalprice", myOrdersData.getTotalprice());
        values.put("orderno", myOrdersData.getOrderno());
        values.put("leavewords", myOrdersData.getLeavewords());
        values.put("createdtime", myOrdersData.getCreatedtime());
        values.put("pricehaveconfirm", myOrdersData.getPricehaveconfirm());

        getWritableDatabase().update("myorders", values, "id = ?", new String[]{myOrdersData.getId() + ""});
    }


    /**
     * The 1 is bound as text, but the INTEGER affinity of relation makes SQLite compare it as the
     * number 1, so rows with relation 1 match.
     */
    public List<AddressBook> getRelatedAddressBooks() {
        SQLiteDatabase db = getReadableDatabase();
        List<AddressBook> addresses = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from address_book where relation = ?", new String[]{String.valueOf(1)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    addresses.add(addressBookFromCursor(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return addresses;
    }


    /**
     * 同步数据到本地数据库
     *
     * @param addressBooks 同步的通讯录
     * @param type 同步通讯录的类型
     */
    public void syncAddressBooks(List<AddressBookResult.AddressBook> addressBooks, String type) {
        // Merges a list into address_book for one flag type. Each incoming entry whose userId is
        // already stored gets that type's flag set to 1 and its name and avatar refreshed; each
        // other entry is inserted with only that flag set. Example: stored A (attention 1) and B,
        // incoming A and C with type relation: A ends with attention 1 and relation 1 plus the new
        // name and avatar, B is untouched, and C is inserted with relation 1. Flags are only
        // raised here, never cleared, and stored rows absent from the list are kept.
        int count = addressBooks.size();
        // The whole table is loaded once and scanned for every incoming entry, so the work grows
        // with incoming times stored rows.
        List<AddressBook> local_ab = getAllAddressBooks();
        List<AddressBook> tbu_ab = new ArrayList<>();
        List<AddressBookResult.AddressBook> tbc_ab = new ArrayList<>();

        // With no stored rows every incoming entry is new, so the whole list goes straight to
        // insertAddressBooks.
        if (local_ab.size() != 0) {
            for (int i = 0; i < count; i++) {
                boolean isExit = false;
                AddressBookResult.AddressBook ab = addressBooks.get(i);
                // Null entries are skipped in this branch.
                if (ab != null) {
                    for (AddressBook local_temp : local_ab) {
                        // Matching is by userId string equality; the first stored row with that id
                        // is taken and the scan stops, and updateAddressBooks later writes its
                        // values to every row sharing that id.
                        if (ab.getUserId().equals(local_temp.getUserId())) {
                            isExit = true;

                            // Only the flag named by type is raised; a type outside these four
                            // raises none but still refreshes name and avatar below.
                            if (type.equals("attention")) {
                                if (local_temp.getAttention() != 1) {
                                    local_temp.setAttention(1);
                                }
                            } else if(type.equals("relation")) {
                                if (local_temp.getRelation() != 1) {
                                    local_temp.setRelation(1);
                                }
                            } else if(type.equals("anonymous")) {
                                if (local_temp.getAnonymous() != 1) {
                                    local_temp.setAnonymous(1);
                                }
                            } else if(type.equals("recent")) {
                                if (local_temp.getRecent() != 1) {
                                    local_temp.setRecent(1);
                                }
                            }

                            local_temp.setUserName(ab.getUserName());
                            local_temp.setAvatar(ab.getAvatar());

                            // Collected instead of written at once, so all updates run after the
                            // scan in updateAddressBooks.
                            tbu_ab.add(local_temp);
                            break;
                        }
                    }

                    if (!isExit) {
                        tbc_ab.add(ab);
                    }
                }
            }

            // Updates run before inserts; the inserts set only the type flag, leaving the other
            // flag columns NULL, which read back as 0.
            updateAddressBooks(tbu_ab);
            insertAddressBooks(tbc_ab, type);
        } else {
            insertAddressBooks(addressBooks, type);
        }
    }


    /**
     * Rows with attention 1; cancelAttention sets the flag to 0, which takes a user out of this
     * list without deleting the row.
     */
    public List<AddressBook> getAttentionAddressBooks() {
        SQLiteDatabase db = getReadableDatabase();
        List<AddressBook> addresses = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from address_book where attention = ?", new String[]{String.valueOf(1)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    addresses.add(addressBookFromCursor(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return addresses;
    }


    /**
     * Rows with recent 1, newest update_time first as text, capped by limit 0, 20 at offset 0 and
     * 20 rows. isAfterLast is true before the first move only when the result is empty, so an
     * empty result skips the loop and returns an empty list; an exception while mapping is printed
     * and the rows read so far are returned.
     */
    public List<AddressBook> getRecentAddressBooks() {
        SQLiteDatabase db = getReadableDatabase();
        List<AddressBook> addresses = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from address_book where recent = ?  order by update_time desc  limit 0 , 20 ", new String[]{String.valueOf(1)});
        if (!cursor.isAfterLast()) {
            try {
                while (cursor.moveToNext()) {
                    addresses.add(addressBookFromCursor(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return addresses;
    }


    /**
     * Every address_book row in storage order, the set syncAddressBooks compares against; empty
     * results and exceptions are handled as in getRecentAddressBooks.
     */
    public List<AddressBook> getAllAddressBooks() {
        SQLiteDatabase db = getReadableDatabase();
        List<AddressBook> addresses = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from address_book", null);
        if (!cursor.isAfterLast()) {
            try {
                while (cursor.moveToNext()) {
                    addresses.add(addressBookFromCursor(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return addresses;
    }


    /**
     * Maps one row; update_time is parsed with datePattern only when it is non-null and not the
     * empty string, so a row written without a time keeps the entity's default update time. The
     * flag columns are read with getInt, so NULL becomes 0.
     */
    private AddressBook addressBookFromCursor(Cursor cursor) {
        AddressBook ab = new AddressBook();
        ab.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        ab.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        ab.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        ab.setAttention(cursor.getInt(cursor.getColumnIndex("attention")));
        ab.setRelation(cursor.getInt(cursor.getColumnIndex("relation")));
        ab.setRecent(cursor.getInt(cursor.getColumnIndex("recent")));
        ab.setAnonymous(cursor.getInt(cursor.getColumnIndex("anonymous")));
        ab.setRoletype(cursor.getInt(cursor.getColumnIndex("role_type")));
        if(cursor.getString(cursor.getColumnIndex("update_time")) != null && !cursor.getString(cursor.getColumnIndex("update_time")).equals("")) {
            ab.setUpdate_time(DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("update_time")), datePattern));
        }
        return ab;
    }


    /**
     * Writes name, avatar and the four flags back for each entry by userId, so every row sharing
     * that userId receives the same values; role_type and update_time keep their stored values.
     */
    private void updateAddressBooks(List<AddressBook> abs) {
        SQLiteDatabase db = getWritableDatabase();
        for (AddressBook ab : abs) {
            ContentValues values = new ContentValues();
            values.put("userName", ab.getUserName());
            values.put("avatar", ab.getAvatar());
            values.put("relation", ab.getRelation());
            values.put("anonymous", ab.getAnonymous());
            values.put("attention", ab.getAttention());
            values.put("recent", ab.getRecent());
            db.update("address_book", values, "userId=?", new String[]{String.valueOf(ab.getUserId())});
        }
    }


    /**
     * Inserts one row per entry with id, name, avatar and role_type, setting only the column named
     * by type to 1; update_time stays NULL, which addressBookFromCursor leaves unparsed. A type
     * outside the four inserts a row with no flag set, so none of the flag queries return it.
     */
    private void insertAddressBooks(List<AddressBookResult.AddressBook> abs, String type) {
        SQLiteDatabase db = getWritableDatabase();
        for (AddressBookResult.AddressBook ab : abs) {
            ContentValues values = new ContentValues();
            values.put("userId", ab.getUserId());
            values.put("userName", ab.getUserName());
            values.put("avatar", ab.getAvatar());
            values.put("role_type", ab.getRoletype());

            if (type.equals("attention")) {
                values.put("attention", 1);
            } else if(type.equals("relation")) {
                values.put("relation", 1);
            } else if(type.equals("anonymous")) {
                values.put("anonymous", 1);
            } else if(type.equals("recent")) {
                values.put("recent", 1);
            }
            db.insert("address_book", null, values);
        }
    }


    /**
     * Inserts a row flagged recent with update_time formatted by datePattern. Because address_book
     * has no key, calling this for a userId already stored adds a second row;
     * updateRecentAddressBook changes an existing one, and checking first with getAddressBook or
     * getRecentAddressBook avoids the extra row.
     */
    public void saveRecentAddressBook(AddressBookResult.AddressBook ab, Date updatetime) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userId", ab.getUserId());
        values.put("userName", ab.getUserName());
        values.put("avatar", ab.getAvatar());
        // Put as the text 1; the INTEGER affinity of recent stores it as the number 1, so recent =
        // 1 queries match it.
        values.put("recent", "1");
        values.put("role_type", ab.getRoletype());
        values.put("update_time", DateUtils.formatDate(updatetime, datePattern));
        db.insert("address_book", null, values);
    }


    /**
     * First row for the user that is also flagged recent, or null when none. synchronized locks
     * this helper object, and in this class only this method and getAddressBook take that lock.
     */
    public synchronized AddressBook getRecentAddressBook(String userId) {
        AddressBook ab = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from address_book where userId = ? and recent=?", new String[]{userId, "1"});
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ab = addressBookFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return ab;
    }


    /**
     * Updates name, avatar, recent and update_time on every row with the user's id, so a contact
     * first stored through another flag joins the recent list; a userId with no row changes
     * nothing and nothing is inserted.
     */
    public void updateRecentAddressBook(AddressBookResult.AddressBook ab, Date updatetime) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("userName", ab.getUserName());
        values.put("avatar", ab.getAvatar());
        values.put("recent", 1);
        values.put("update_time", DateUtils.formatDate(updatetime, datePattern));

        db.update("address_book", values, "userId=?", new String[]{ab.getUserId()});
    }


    /**
     * First row with the userId whatever its flags, or null when none is stored.
     */
    public synchronized AddressBook getAddressBook(String userId) {
        AddressBook ab = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from address_book where userId = ? ", new String[]{userId});
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ab = addressBookFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ab;
    }


    /**
     * Clears attention on every row of the user; the rows and their other flags remain.
     */
    public void cancelAttention(String userId) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("attention", 0);

        db.update("address_book", values, "userId=?", new String[]{userId});
    }


    /**
     * Deletes every lesson request; lessonrequestdata is a separate table and keeps its rows until
     * clearLessonRequestData.
     */
    public void clearLessonRequests() {
        getWritableDatabase().delete("lessonrequest", (String) null, (String[]) null);
    }

    /**
     * Inserts one request keyed by id; a clashing id makes insert return -1 and the stored row
     * stays as it was.
     */
    public void saveLessonRequest(LessonRequestData lessonRequestData) {
        ContentValues values = new ContentValues();

        values.put("id", lessonRequestData.getId());
        values.put("number", lessonRequestData.getNumber());
        values.put("username", lessonRequestData.getUsername());
        values.put("coursename", lessonRequestData.getCoursename());
        values.put("leavewords", lessonRequestData.getLeavewords());
        values.put("status", lessonRequestData.getStatus());
        values.put("teachingtype", lessonRequestData.getTeachingtype());
        values.put("coursetype", lessonRequestData.getCoursetype());
        values.put("teachingtypename", lessonRequestData.getTeachingtypename());
        values.put("createdtime", lessonRequestData.getCreatedtime());
        values.put("avatar", lessonRequestData.getAvatar());

        getWritableDatabase().insert("lessonrequest", (String) null, values);
    }


    /**
     * Rewrites every column, id included with its own value, on the row whose id matches.
     */
    public void updateLessonRequest(LessonRequestData lessonRequestData) {
        ContentValues values = new ContentValues();
        values.put("id", lessonRequestData.getId());
        values.put("number", lessonRequestData.getNumber());
        values.put("username", lessonRequestData.getUsername());
        values.put("coursename", lessonRequestData.getCoursename());
        values.put("leavewords", lessonRequestData.getLeavewords());
        values.put("status", lessonRequestData.getStatus());
        values.put("teachingtype", lessonRequestData.getTeachingtype());
        values.put("coursetype", lessonRequestData.getCoursetype());
        values.put("teachingtypename", lessonRequestData.getTeachingtypename());
        values.put("createdtime", lessonRequestData.getCreatedtime());
        values.put("avatar", lessonRequestData.getAvatar());

        getWritableDatabase().update("lessonrequest", values, "id = ?", new String[]{lessonRequestData.getId() + ""});
    }

    /**
     * 查询有上课数据的上课请求
     *
     * @param whereStr 直接拼接到查询中的条件子句
     */
    public List<LessonRequestData> getLessonRequestsWhere(String whereStr) {
        // Joins each request to its lessons through lessonrequestdata.pid, so only requests with
        // at least one lesson row appear, and distinct over lessonrequest.* folds the
        // one-row-per-lesson join back to one row per request. whereStr is placed between the join
        // and the order by exactly as passed, so it must be a complete clause such as where
        // lessonrequestdata.status = 2, with columns qualified wherever both tables share the
        // name. Results come newest createdtime first.
        List<LessonRequestData> lessonRequestDatas = new ArrayList<>();
        LessonRequestData lessonRequestData = new LessonRequestData();
        Cursor cursor = getReadableDatabase().rawQuery("select distinct lessonrequest.* from lessonrequest  join lessonrequestdata on lessonrequestdata.pid = lessonrequest.id " + whereStr + " order by lessonrequest.createdtime  desc ", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    lessonRequestData = new LessonRequestData();
                    lessonRequestData.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    lessonRequestData.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    lessonRequestData.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    lessonRequestData.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
                    lessonRequestData.setLeavewords(cursor.getString(cursor.getColumnIndex("leavewords")));
                    lessonRequestData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    lessonRequestData.setTeachingtype(cursor.getInt(cursor.getColumnIndex("teachingtype")));
                    lessonRequestData.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
                    lessonRequestData.setTeachingtypename(cursor.getString(cursor.getColumnIndex("teachingtypename")));
                    lessonRequestData.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
                    lessonRequestData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    lessonRequestDatas.add(lessonRequestData);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return lessonRequestDatas;
    }

    /**
     * Builds one request holding a single lesson from the joined row whose lessonrequestdata.id
     * equals the argument; no match returns null. The where condition on the right-hand table
     * keeps only matched rows, so the left join behaves like an inner join here.
     * lessonrequestdata.id is renamed lessonid so it does not collide with lessonrequest.id, which
     * is read as id.
     */
    public LessonRequestData getLessonRequestDetail(String lessonRequestDataId) {
        LessonRequestData lessonRequest = null;
        Cursor cursor = getReadableDatabase().rawQuery("select lessonrequest.username , lessonrequest.coursename , lessonrequest.avatar , " +
                "lessonrequest.teachingtype , lessonrequest.coursetype , lessonrequest.id , lessonrequestdata.id as lessonid , " +
                "lessonrequestdata.teacherid , lessonrequestdata.parentid , lessonrequestdata.status , lessonrequestdata.statusname , " +
                "lessonrequestdata.starttime , lessonrequestdata.endtime , lessonrequestdata.lessonintro , lessonrequestdata.classlessonid , " +
                "lessonrequestdata.sectionnum , lessonrequestdata.duration " +
                "from lessonrequest left join lessonrequestdata on lessonrequest.id = lessonrequestdata.pid " +
                "where lessonrequestdata.id = ?", new String[]{String.valueOf(lessonRequestDataId)});
        // Only the first matching row is used.
        if (cursor != null && cursor.moveToNext()) {
            lessonRequest = new LessonRequestData();

            lessonRequest.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            lessonRequest.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            lessonRequest.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
            lessonRequest.setTeachingtype(cursor.getInt(cursor.getColumnIndex("teachingtype")));
            lessonRequest.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
            lessonRequest.setId(cursor.getLong(cursor.getColumnIndex("id")));

            LessonsData lessonsData = new LessonsData();
            lessonsData.setId(cursor.getLong(cursor.getColumnIndex("lessonid")));
            lessonsData.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
            lessonsData.setParentid(cursor.getLong(cursor.getColumnIndex("parentid")));
            // status, statusname and the times come from the lesson row, not from the request.
            lessonsData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            lessonsData.setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
            lessonsData.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
            lessonsData.setStatusname(cursor.getString(cursor.getColumnIndex("statusname")));
            lessonsData.setClasslessonid(cursor.getLong(cursor.getColumnIndex("classlessonid")));
            lessonsData.setSectionnum(cursor.getInt(cursor.getColumnIndex("sectionnum")));
            lessonsData.setDuration(cursor.getFloat(cursor.getColumnIndex("duration")));
            lessonsData.setLessonintro(cursor.getString(cursor.getColumnIndex("lessonintro")));

            // The request carries a one-element list with only this lesson, not every lesson of
            // the request.
            List<LessonsData> lessonsDatas = new ArrayList<>();
            lessonsDatas.add(lessonsData);

            lessonRequest.setLessons(lessonsDatas);

        }

        return lessonRequest;
    }

    /**
     * Same field and value rule as getMyOrders: fieldName is raw SQL text naming a column,
     * fieldValue is bound, and a null value returns all requests, here in storage order and with
     * no catch around the mapping.
     */
    public List<LessonRequestData> getLessonRequestsByField(String fieldName, String fieldValue) {
        List<LessonRequestData> lessonRequestDatas = new ArrayList<LessonRequestData>();
        LessonRequestData lessonRequestData = new LessonRequestData();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (fieldValue != null) {
            cursor = db.query("lessonrequest", (String[]) null, fieldName + " = ?", new String[]{fieldValue}, (String) null, (String) null, (String) null, (String) null);
        } else {
            cursor = db.query("lessonrequest", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null, (String) null);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    lessonRequestData = new LessonRequestData();
                    lessonRequestData.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    lessonRequestData.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    lessonRequestData.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    lessonRequestData.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
                    lessonRequestData.setLeavewords(cursor.getString(cursor.getColumnIndex("leavewords")));
                    lessonRequestData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    lessonRequestData.setTeachingtype(cursor.getInt(cursor.getColumnIndex("teachingtype")));
                    lessonRequestData.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
                    lessonRequestData.setTeachingtypename(cursor.getString(cursor.getColumnIndex("teachingtypename")));
                    lessonRequestData.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
                    lessonRequestData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    lessonRequestDatas.add(lessonRequestData);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return lessonRequestDatas;
    }


    /**
     * Deletes every lesson row for every request.
     */
    public void clearLessonRequestData() {
        getWritableDatabase().delete("lessonrequestdata", (String) null, (String[]) null);
    }

    /**
     * Inserts one lesson keyed by id; pid must hold the owning request's id for the joined queries
     * to find it, and a clashing id is not stored.
     */
    public void saveLesson(LessonsData lessonsData) {
        ContentValues values = new ContentValues();

        values.put("id", lessonsData.getId());
        values.put("pid", lessonsData.getPid());
        values.put("lessonrequestid", lessonsData.getLessonrequestid());
        values.put("classlessonid", lessonsData.getClasslessonid());
        values.put("sectionnum", lessonsData.getSectionnum());
        values.put("teacherid", lessonsData.getTeacherid());
        values.put("parentid", lessonsData.getParentid());
        values.put("starttime", lessonsData.getStarttime());
        values.put("endtime", lessonsData.getEndtime());
        values.put("duration", lessonsData.getDuration());
        values.put("status", lessonsData.getStatus());
        values.put("coursetype", lessonsData.getCoursetype());
        values.put("statusname", lessonsData.getStatusname());
        values.put("lessonintro", lessonsData.getLessonintro());

        getWritableDatabase().insert("lessonrequestdata", (String) null, values);
    }

    /**
     * Rewrites every column of the lesson whose id matches, pid included, so a new pid moves the
     * lesson to another request in the joined queries.
     */
    public void updateLesson(LessonsData lessonsData) {
        ContentValues values = new ContentValues();
        values.put("id", lessonsData.getId());
        values.put("pid", lessonsData.getPid());
        values.put("lessonrequestid", lessonsData.getLessonrequestid());
        values.put("classlessonid", lessonsData.getClasslessonid());
        values.put("sectionnum", lessonsData.getSectionnum());
        values.put("teacherid", lessonsData.getTeacherid());
        values.put("parentid", lessonsData.getParentid());
        values.put("starttime", lessonsData.getStarttime());
        values.put("endtime", lessonsData.getEndtime());
        values.put("duration", lessonsData.getDuration());
        values.put("status", lessonsData.getStatus());
        values.put("coursetype", lessonsData.getCoursetype());
        values.put("statusname", lessonsData.getStatusname());
        values.put("lessonintro", lessonsData.getLessonintro());

        getWritableDatabase().update("lessonrequestdata", values, "id = ?", new String[]{lessonsData.getId() + ""});
    }


    /**
     * fieldValue 在给出后续状态时同时作为第一个状态值
     */
    public List<LessonsData> getLessons(String fieldName, String fieldValue, String status1, String status2, String status3) {
        // The highest non-null status argument, checked from status3 down, picks the query.
        // Whenever status1 is given, fieldValue becomes the first status and fieldName is ignored.
        // Example: ("x", "1", "4", "5", null) runs status in (1, 4, 5). With only fieldValue the
        // query matches fieldName = fieldValue, and with nothing it returns every lesson.
        List<LessonsData> lessonRequestDatas = new ArrayList<LessonsData>();
        LessonsData lessonRequestData = new LessonsData();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (status3 != null) {
            cursor = db.rawQuery("select * from lessonrequestdata where status in ( ?,?,?,?)",
                    new String[]{String.valueOf(fieldValue), String.valueOf(status1), String.valueOf(status2), String.valueOf(status3)});
        } else if (status2 != null) {
            cursor = db.rawQuery("select * from lessonrequestdata where status in ( ?,?,?)",
                    new String[]{String.valueOf(fieldValue), String.valueOf(status1), String.valueOf(status2)});
        } else if (status1 != null) {
            cursor = db.rawQuery("select * from lessonrequestdata where status in ( ?,?)",
                    new String[]{String.valueOf(fieldValue), String.valueOf(status1)});
        } else if (fieldValue != null) {
            cursor = db.query("lessonrequestdata", (String[]) null, fieldName + " = ?", new String[]{fieldValue}, (String) null, (String) null, (String) null, (String) null);
        } else {
            cursor = db.query("lessonrequestdata", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null, (String) null);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    lessonRequestData = new LessonsData();
                    lessonRequestData.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    lessonRequestData.setPid(cursor.getLong(cursor.getColumnIndex("pid")));
                    lessonRequestData.setLessonrequestid(cursor.getLong(cursor.getColumnIndex("lessonrequestid")));
                    lessonRequestData.setClasslessonid(cursor.getLong(cursor.getColumnIndex("classlessonid")));
                    lessonRequestData.setSectionnum(cursor.getInt(cursor.getColumnIndex("sectionnum")));
                    lessonRequestData.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
                    lessonRequestData.setParentid(cursor.getLong(cursor.getColumnIndex("parentid")));
                    lessonRequestData.setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
                    lessonRequestData.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
                    lessonRequestData.setDuration(cursor.getFloat(cursor.getColumnIndex("duration")));
                    lessonRequestData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    lessonRequestData.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
                    lessonRequestData.setStatusname(cursor.getString(cursor.getColumnIndex("statusname")));
                    lessonRequestData.setLessonintro(cursor.getString(cursor.getColumnIndex("lessonintro")));
                    lessonRequestDatas.add(lessonRequestData);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return lessonRequestDatas;
    }


    /**
     * count(1) always returns exactly one row, so the result is the number of cases whose statusts
     * equals the argument, 0 when none; the final 0 covers only a cursor that cannot move.
     */
    public int countCasesByStatus(int status) {
        String numStr = String.valueOf(status);
        // The int is bound as text and matched through the INTEGER affinity of statusts.
        Cursor cursor = getReadableDatabase().rawQuery("select count(1) from cases_teacher where statusts =?", new String[]{numStr});
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    /**
     * Inserts a case with both attachment lists encoded to text. cases_teacher has no key, so
     * saving the same tsid twice stores two rows; updateCase changes an existing tsid.
     */
    public void saveCase(CaseResult.Case aCase) {
        ContentValues values = new ContentValues();
        values.put("tdid", aCase.getTdid());
        values.put("tsid", aCase.getTsid());
        values.put("coursename", aCase.getCoursename());
        values.put("parentuserid", aCase.getParentuserid());
        values.put("coursetreeid", aCase.getCoursetreeid());
        values.put("pricemin", aCase.getPricemin());
        values.put("pricemax", aCase.getPricemax());
        values.put("teachingtype", aCase.getTeachingtype());
        values.put("teachingtypetext", aCase.getTeachingtypetext());
        values.put("teachingplace", aCase.getTeachingplace());
        values.put("gender", aCase.getGender());
        values.put("gendertext", aCase.getGendertext());
        values.put("description", aCase.getDescription());
        values.put("statusts", aCase.getStatusts());
        values.put("statustexttd", aCase.getStatustexttd());
        values.put("statustd", aCase.getStatustd());
        values.put("statustextts", aCase.getStatustextts());
        values.put("createdtime", aCase.getCreatedtime());
        values.put("updatedtime", aCase.getUpdatedtime());
        values.put("nickname", aCase.getNickname());
        values.put("identitytype", aCase.getIdentitytype());
        values.put("identitytypetext", aCase.getIdentitytypetext());
        values.put("teachingsolutionnum", aCase.getTeachingsolutionnum());
        values.put("attachmentsts", StringUtils.encodeAttachments(aCase.getAttachmentsts()));
        values.put("attachmentstd", StringUtils.encodeAttachments(aCase.getAttachmentstd()));
        values.put("indate", aCase.getIndate());
        values.put("price", aCase.getPrice());
        values.put("lessonhour", aCase.getLessonhour());
        values.put("isread", aCase.getIsread());
        values.put("islike", aCase.getIslike());
        values.put("distance", aCase.getDistance());
        values.put("content", aCase.getContent());
        values.put("avatar", aCase.getAvatar());
        getWritableDatabase().insert("cases_teacher", (String) null, values);
    }


    /**
     * Rewrites every column, tsid included with its own value, on each row whose tsid matches; a
     * tsid with no row changes nothing.
     */
    public void updateCase(CaseResult.Case aCase) {
        ContentValues values = new ContentValues();
        values.put("tdid", aCase.getTdid());
        values.put("tsid", aCase.getTsid());
        values.put("coursename", aCase.getCoursename());
        values.put("parentuserid", aCase.getParentuserid());
        values.put("coursetreeid", aCase.getCoursetreeid());
        values.put("pricemin", aCase.getPricemin());
        values.put("pricemax", aCase.getPricemax());
        values.put("teachingtype", aCase.getTeachingtype());
        values.put("teachingtypetext", aCase.getTeachingtypetext());
        values.put("teachingplace", aCase.getTeachingplace());
        values.put("gender", aCase.getGender());
        values.put("gendertext", aCase.getGendertext());
        values.put("description", aCase.getDescription());
        values.put("statusts", aCase.getStatusts());
        values.put("statustexttd", aCase.getStatustexttd());
        values.put("statustd", aCase.getStatustd());
        values.put("statustextts", aCase.getStatustextts());
        values.put("createdtime", aCase.getCreatedtime());
        values.put("updatedtime", aCase.getUpdatedtime());
        values.put("nickname", aCase.getNickname());
        values.put("identitytype", aCase.getIdentitytype());
        values.put("identitytypetext", aCase.getIdentitytypetext());
        values.put("teachingsolutionnum", aCase.getTeachingsolutionnum());
        values.put("attachmentsts", StringUtils.encodeAttachments(aCase.getAttachmentsts()));
        values.put("attachmentstd", StringUtils.encodeAttachments(aCase.getAttachmentstd()));
        values.put("indate", aCase.getIndate());
        values.put("price", aCase.getPrice());
        values.put("lessonhour", aCase.getLessonhour());
        values.put("isread", aCase.getIsread());
        values.put("islike", aCase.getIslike());
        values.put("distance", aCase.getDistance());
        values.put("content", aCase.getContent());
        values.put("avatar", aCase.getAvatar());
        getWritableDatabase().update("cases_teacher", values, "tsid = ?", new String[]{aCase.getTsid() + ""});
    }

    /**
     * Maps one row onto the Case returned by getNewCase; tdid, tsid, parentuserid and coursetreeid
     * are read as strings to match their TEXT columns, and both attachment columns are decoded
     * back into lists.
     */
    public CaseResult.Case caseFromCursor(Cursor cursor) {
        CaseResult.Case aCase = new CaseResult().getNewCase();

        aCase.setTdid(cursor.getString(cursor.getColumnIndex("tdid")));
        aCase.setTsid(cursor.getString(cursor.getColumnIndex("tsid")));
        aCase.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
        aCase.setParentuserid(cursor.getString(cursor.getColumnIndex("parentuserid")));
        aCase.setCoursetreeid(cursor.getString(cursor.getColumnIndex("coursetreeid")));
        aCase.setPricemin(cursor.getDouble(cursor.getColumnIndex("pricemin")));
        aCase.setPricemax(cursor.getDouble(cursor.getColumnIndex("pricemax")));
        aCase.setTeachingtype(cursor.getString(cursor.getColumnIndex("teachingtype")));
        aCase.setTeachingtypetext(cursor.getString(cursor.getColumnIndex("teachingtypetext")));
        aCase.setTeachingplace(cursor.getString(cursor.getColumnIndex("teachingplace")));
        aCase.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        aCase.setGendertext(cursor.getString(cursor.getColumnIndex("gendertext")));
        aCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        aCase.setStatusts(cursor.getInt(cursor.getColumnIndex("statusts")));
        aCase.setStatustextts(cursor.getString(cursor.getColumnIndex("statustextts")));
        aCase.setStatustd(cursor.getInt(cursor.getColumnIndex("statustd")));
        aCase.setStatustexttd(cursor.getString(cursor.getColumnIndex("statustexttd")));
        aCase.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
        aCase.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
        aCase.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        aCase.setIdentitytype(cursor.getString(cursor.getColumnIndex("identitytype")));
        aCase.setIdentitytypetext(cursor.getString(cursor.getColumnIndex("identitytypetext")));
        aCase.setTeachingsolutionnum(cursor.getInt(cursor.getColumnIndex("teachingsolutionnum")));
        aCase.setAttachmentsts(StringUtils.decodeAttachments(cursor.getString(cursor.getColumnIndex("attachmentsts"))));
        aCase.setAttachmentstd(StringUtils.decodeAttachments(cursor.getString(cursor.getColumnIndex("attachmentstd"))));
        aCase.setIndate(cursor.getInt(cursor.getColumnIndex("indate")));
        aCase.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        aCase.setLessonhour(cursor.getInt(cursor.getColumnIndex("lessonhour")));
        aCase.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
        aCase.setIslike(cursor.getInt(cursor.getColumnIndex("islike")));
        aCase.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
        aCase.setContent(cursor.getString(cursor.getColumnIndex("content")));
        aCase.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));

        return aCase;
    }

    /**
     * distinct query filtered on tsid; the first row is mapped, or null is returned when none
     * matches.
     */
    public CaseResult.Case getCaseByTsid(String tsid) {
        CaseResult.Case baseCase = null;
        Cursor cursor = getReadableDatabase().query(true, "cases_teacher", (String[]) null, "tsid = ?", new String[]{tsid}, (String) null, (String) null, (String) null, (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    baseCase = caseFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return baseCase;
    }

    /**
     * Same as getCaseByTsid but keyed on tdid; when several cases share a tdid, only the first
     * returned row is used.
     */
    public CaseResult.Case getCaseByTdid(String tdid) {
        CaseResult.Case baseCase = null;
        Cursor cursor = getReadableDatabase().query(true, "cases_teacher", (String[]) null, "tdid = ?", new String[]{tdid}, (String) null, (String) null, (String) null, (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    baseCase = caseFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return baseCase;
    }

    /**
     * Collects the tsid of each case row that StringUtils.isNotEmpty accepts. distinct applies to
     * whole rows, not to tsid alone, so two rows that share a tsid but differ elsewhere both add
     * it.
     */
    public List<String> getValidCaseTsids() {
        List<String> tsIds = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(true, "cases_teacher", (String[]) null, null, null, (String) null, (String) null, (String) null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String tsid = cursor.getString(cursor.getColumnIndex("tsid"));
                    if (StringUtils.isNotEmpty(tsid)) {
                        tsIds.add(tsid);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return tsIds;
    }

    public List<String> getCaseTsidsByStatus(String statusts) {
        List<String> tsIds = new ArrayList<>();
        // DESC binds only to createdtime, so islike sorts ascending first. Example: a row with
        // islike 1 created later and a row with islike 0 created earlier come out with the islike
        // 0 row first.
        Cursor cursor = getReadableDatabase().query(true, "cases_teacher", null, "statusts = ?", new String[]{statusts}, (String) null, (String) null, "islike,createdtime DESC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String tsid = cursor.getString(cursor.getColumnIndex("tsid"));
                    if (StringUtils.isNotEmpty(tsid)) {
                        tsIds.add(tsid);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return tsIds;
    }


    /**
     * Full cases for one statusts, newest createdtime first as text, each mapped by
     * caseFromCursor.
     */
    public List<CaseResult.Case> getCasesByStatus(String statusts) {
        List<CaseResult.Case> cases = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(true, "cases_teacher", (String[]) null, "statusts = ?",  new String[]{statusts}, (String) null, (String) null, "createdtime DESC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CaseResult.Case baseCase = caseFromCursor(cursor);
                    if (baseCase != null) {
                        cases.add(baseCase);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return cases;
    }

    /**
     * Inserts one demand keyed by id with attachments encoded; solutiontimestample is left out and
     * stays NULL until updateMyNeedTimestamp writes it. A clashing id is not stored.
     */
    public void saveMyNeed(MyNeedssData myNeedssData) {
        ContentValues values = new ContentValues();

        values.put("id", myNeedssData.getId());
        values.put("coursename", myNeedssData.getCoursename());
        values.put("parentuserid", myNeedssData.getParentuserid());
        values.put("coursetreeid", myNeedssData.getCoursetreeid());
        values.put("pricemin", myNeedssData.getPricemin());
        values.put("pricemax", myNeedssData.getPricemax());
        values.put("teachingtype", myNeedssData.getTeachingtype());
        values.put("teachingtypetext", myNeedssData.getTeachingtypetext());
        values.put("teachingplace", myNeedssData.getTeachingplace());
        values.put("gender", myNeedssData.getGender());
        values.put("gendertext", myNeedssData.getGendertext());
        values.put("description", myNeedssData.getDescription());
        values.put("status", myNeedssData.getStatus());
        values.put("statustext", myNeedssData.getStatustext());
        values.put("createdtime", myNeedssData.getCreatedtime());
        values.put("updatedtime", myNeedssData.getUpdatedtime());
        values.put("nickname", myNeedssData.getNickname());
        values.put("identitytype", myNeedssData.getIdentitytype());
        values.put("identitytypetext", myNeedssData.getIdentitytypetext());
        values.put("teachingsolutionnum", myNeedssData.getTeachingsolutionnum());
        values.put("indate", myNeedssData.getIndate());

        values.put("username", myNeedssData.getUsername());
        values.put("avatar", myNeedssData.getAvatar());
        values.put("distance", myNeedssData.getDistance());
        values.put("attachments", StringUtils.encodeAttachments(myNeedssData.getAttachments()));

        getWritableDatabase().insert("myneeds", (String) null, values);
    }


    /**
     * Rewrites every saved column of the matching id but leaves solutiontimestample as it is, so
     * an update keeps the timestamp written by updateMyNeedTimestamp.
     */
    public void updateMyNeed(MyNeedssData myNeedssData) {
        ContentValues values = new ContentValues();

        values.put("id", myNeedssData.getId());
        values.put("coursename", myNeedssData.getCoursename());
        values.put("parentuserid", myNeedssData.getParentuserid());
        values.put("coursetreeid", myNeedssData.getCoursetreeid());
        values.put("pricemin", myNeedssData.getPricemin());
        values.put("pricemax", myNeedssData.getPricemax());
        values.put("teachingtype", myNeedssData.getTeachingtype());
        values.put("teachingtypetext", myNeedssData.getTeachingtypetext());
        values.put("teachingplace", myNeedssData.getTeachingplace());
        values.put("gender", myNeedssData.getGender());
        values.put("gendertext", myNeedssData.getGendertext());
        values.put("description", myNeedssData.getDescription());
        values.put("status", myNeedssData.getStatus());
        values.put("statustext", myNeedssData.getStatustext());
        values.put("createdtime", myNeedssData.getCreatedtime());
        values.put("updatedtime", myNeedssData.getUpdatedtime());
        values.put("nickname", myNeedssData.getNickname());
        values.put("identitytype", myNeedssData.getIdentitytype());
        values.put("identitytypetext", myNeedssData.getIdentitytypetext());
        values.put("teachingsolutionnum", myNeedssData.getTeachingsolutionnum());
        values.put("indate", myNeedssData.getIndate());
        values.put("username", myNeedssData.getUsername());
        values.put("avatar", myNeedssData.getAvatar());
        values.put("distance", myNeedssData.getDistance());
        values.put("attachments", StringUtils.encodeAttachments(myNeedssData.getAttachments()));

        getWritableDatabase().update("myneeds", values, "id = ?", new String[]{myNeedssData.getId() + ""});
    }


    /**
     * Deletes the demand with that id; its rows in teacher_need_with_case are in a separate table
     * and stay.
     */
    public void deleteMyNeed(String demandId) {
        getWritableDatabase().delete("myneeds", "id = ?", new String[]{demandId});
    }


    /**
     * Writes only solutiontimestample for the demand; the text is stored as given and read back
     * unchanged by myNeedFromCursor.
     */
    public void updateMyNeedTimestamp(String id, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("solutiontimestample", timestamp);

        getWritableDatabase().update("myneeds", values, "id = ?", new String[]{id + ""});
    }


    /**
     * Same field and value rule as getMyOrders, newest updatedtime first; a mapping exception is
     * printed and the demands read so far are returned.
     */
    public List<MyNeedssData> getMyNeeds(String fieldName, String fieldValue) {
        List<MyNeedssData> myNeedssDatas = new ArrayList<MyNeedssData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (fieldValue != null) {
            cursor = db.query("myneeds", (String[]) null, fieldName + " = ?", new String[]{fieldValue}, (String) null, (String) null, "updatedtime desc ", (String) null);
        } else {
            cursor = db.query("myneeds", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, "updatedtime desc ", (String) null);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    myNeedssDatas.add(myNeedFromCursor(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return myNeedssDatas;
    }

    /**
     * id is the primary key, so at most one row matches and the order by does not change which one
     * is taken; none gives null.
     */
    public MyNeedssData getMyNeed(String demandId) {
        MyNeedssData myNeedssData = null;
        Cursor cursor = getReadableDatabase().query("myneeds", (String[]) null, "id = ?", new String[]{demandId}, (String) null, (String) null, "updatedtime desc ", (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    myNeedssData = myNeedFromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return myNeedssData;
    }


    /**
     * Maps one myneeds row; prices are read as float, distance as double, and a NULL
     * solutiontimestample gives a null string.
     */
    public MyNeedssData myNeedFromCursor(Cursor cursor) {
        MyNeedssData myNeedssData = new MyNeedssData();
        myNeedssData.setId(cursor.getLong(cursor.getColumnIndex("id")));
        myNeedssData.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
        myNeedssData.setParentuserid(cursor.getLong(cursor.getColumnIndex("parentuserid")));
        myNeedssData.setCoursetreeid(cursor.getLong(cursor.getColumnIndex("coursetreeid")));
        myNeedssData.setPricemin(cursor.getFloat(cursor.getColumnIndex("pricemin")));
        myNeedssData.setPricemax(cursor.getFloat(cursor.getColumnIndex("pricemax")));
        myNeedssData.setTeachingtype(cursor.getString(cursor.getColumnIndex("teachingtype")));
        myNeedssData.setTeachingtypetext(cursor.getString(cursor.getColumnIndex("teachingtypetext")));
        myNeedssData.setTeachingplace(cursor.getString(cursor.getColumnIndex("teachingplace")));
        myNeedssData.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        myNeedssData.setGendertext(cursor.getString(cursor.getColumnIndex("gendertext")));
        myNeedssData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        myNeedssData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        myNeedssData.setStatustext(cursor.getString(cursor.getColumnIndex("statustext")));
        myNeedssData.setCreatedtime(cursor.getString(cursor.getColumnIndex("createdtime")));
        myNeedssData.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
        myNeedssData.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        myNeedssData.setIdentitytype(cursor.getString(cursor.getColumnIndex("identitytype")));
        myNeedssData.setIdentitytypetext(cursor.getString(cursor.getColumnIndex("identitytypetext")));
        myNeedssData.setTeachingsolutionnum(cursor.getInt(cursor.getColumnIndex("teachingsolutionnum")));
        myNeedssData.setIndate(cursor.getInt(cursor.getColumnIndex("indate")));

        myNeedssData.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        myNeedssData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        myNeedssData.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
        myNeedssData.setAttachments(StringUtils.decodeAttachments(cursor.getString(cursor.getColumnIndex("attachments"))));
        myNeedssData.setSolutiontimestamp(cursor.getString(cursor.getColumnIndex("solutiontimestample")));
        return myNeedssData;
    }


    /**
     * Inserts a teacher response; lessonhour is converted with Double.valueOf, and in its INTEGER
     * column a whole value such as 2.0 is stored as 2 and read back with getInt. No key exists, so
     * a repeated tsid adds another row.
     */
    public void saveTeacherNeedWithCase(TeacherNeedWithCase tnwc) {
        ContentValues values = new ContentValues();

        values.put("tsid", tnwc.getTsid());
        values.put("demandid", tnwc.getDemandid());
        values.put("educateage", tnwc.getEducateage());
        values.put("price", tnwc.getPrice());
        values.put("lessonhour", Double.valueOf(tnwc.getLessonhour()));
        values.put("identity", tnwc.getIdentity());
        values.put("identitytext", tnwc.getIdentitytext());
        values.put("certcount", tnwc.getCertcount());
        values.put("totaleval", tnwc.getTotaleval());
        values.put("username", tnwc.getUsername());
        values.put("userid", tnwc.getUserid());
        values.put("status", tnwc.getStatus());
        values.put("statustext", tnwc.getStatustext());
        values.put("content", tnwc.getContent());
        values.put("updatedtime", tnwc.getUpdatedtime());
        values.put("attachments", StringUtils.encodeAttachments(tnwc.getAttachments()));
        values.put("distance", tnwc.getDistance());
        values.put("islike", tnwc.getIslike());
        values.put("isread", tnwc.getIsread());
        values.put("avatar", tnwc.getAvatar());
        values.put("totalfavorrate", tnwc.getTotalfavorrate());

        getWritableDatabase().insert("teacher_need_with_case", (String) null, values);
    }

    /**
     * Rewrites every column on the rows whose tsid matches; the tsid is turned into a string
     * argument and compared through the column's INTEGER affinity.
     */
    public void updateTeacherNeedWithCase(TeacherNeedWithCase tnwc) {
        ContentValues values = new ContentValues();

        values.put("tsid", tnwc.getTsid());
        values.put("demandid", tnwc.getDemandid());
        values.put("educateage", tnwc.getEducateage());
        values.put("price", tnwc.getPrice());
        values.put("lessonhour", Double.valueOf(tnwc.getLessonhour()));
        values.put("identity", tnwc.getIdentity());
        values.put("identitytext", tnwc.getIdentitytext());
        values.put("certcount", tnwc.getCertcount());
        values.put("totaleval", tnwc.getTotaleval());
        values.put("username", tnwc.getUsername());
        values.put("userid", tnwc.getUserid());
        values.put("status", tnwc.getStatus());
        values.put("statustext", tnwc.getStatustext());
        values.put("content", tnwc.getContent());
        values.put("updatedtime", tnwc.getUpdatedtime());
        values.put("attachments", StringUtils.encodeAttachments(tnwc.getAttachments()));
        values.put("distance", tnwc.getDistance());
        values.put("islike", tnwc.getIslike());
        values.put("isread", tnwc.getIsread());
        values.put("avatar", tnwc.getAvatar());
        values.put("totalfavorrate", tnwc.getTotalfavorrate());

        getWritableDatabase().update("teacher_need_with_case", values, "tsid = ?", new String[]{tnwc.getTsid() + ""});
    }


    /**
     * One page of responses for a demand, sorted by status ascending, then islike and updatedtime
     * descending. index is zero-based and the offset is index times count: index 2 with count 10
     * gives limit 20, 10, the rows 21 to 30. The product is int arithmetic, and both numbers go
     * into the SQL text directly while demandId is bound.
     */
    public List<TeacherNeedWithCase> getTeacherNeedsPage(String demandId, int index, int count) {
        List<TeacherNeedWithCase> list = new ArrayList<TeacherNeedWithCase>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from teacher_need_with_case where demandid = ?" +
                " order by  status ASC ,islike desc ,updatedtime desc  limit " + index * count + " , " + count, new String[]{String.valueOf(demandId)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(teacherNeedFromCursor(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }


    /**
     * Every response tsid for a demand in the same order as getTeacherNeedsPage, so with count 10
     * the id at position 23 is item 3 of page 2.
     */
    public List<Long> getTeacherNeedIds(String demandId) {
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = getReadableDatabase().rawQuery("select tsid from teacher_need_with_case where demandid = ?" +
                " order by  status ASC ,islike desc ,updatedtime desc ", new String[]{String.valueOf(demandId)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(cursor.getLong(cursor.getColumnIndex("tsid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }


    /**
     * The loop keeps the last matching row, and no match returns null.
     */
    public TeacherNeedWithCase getTeacherNeedWithCase(String tsId) {
        TeacherNeedWithCase tnwc = null;
        Cursor cursor = getReadableDatabase().rawQuery("select * from teacher_need_with_case where tsid = ?", new String[]{String.valueOf(tsId)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    tnwc = teacherNeedFromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return tnwc;
    }

    /**
     * Maps one row; attachments are decoded from their stored text, and lessonhour is read with
     * getInt.
     */
    public TeacherNeedWithCase teacherNeedFromCursor(Cursor cursor) {
        TeacherNeedWithCase tnwc = new TeacherNeedWithCase();

        tnwc.setTsid(cursor.getLong(cursor.getColumnIndex("tsid")));
        tnwc.setDemandid(cursor.getLong(cursor.getColumnIndex("demandid")));
        tnwc.setEducateage(cursor.getInt(cursor.getColumnIndex("educateage")));
        tnwc.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        tnwc.setLessonhour(cursor.getInt(cursor.getColumnIndex("lessonhour")));
        tnwc.setIdentity(cursor.getInt(cursor.getColumnIndex("identity")));
        tnwc.setIdentitytext(cursor.getString(cursor.getColumnIndex("identitytext")));
        tnwc.setCertcount(cursor.getInt(cursor.getColumnIndex("certcount")));
        tnwc.setTotaleval(cursor.getInt(cursor.getColumnIndex("totaleval")));
        tnwc.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        tnwc.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        tnwc.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        tnwc.setStatustext(cursor.getString(cursor.getColumnIndex("statustext")));
        tnwc.setContent(cursor.getString(cursor.getColumnIndex("content")));
        tnwc.setUpdatedtime(cursor.getString(cursor.getColumnIndex("updatedtime")));
        tnwc.setAttachments(StringUtils.decodeAttachments(cursor.getString(cursor.getColumnIndex("attachments"))));
        tnwc.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
        tnwc.setIslike(cursor.getInt(cursor.getColumnIndex("islike")));
        tnwc.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
        tnwc.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        tnwc.setTotalfavorrate(cursor.getDouble(cursor.getColumnIndex("totalfavorrate")));

        return tnwc;
    }


    /**
     * Works like getLessonRequestDetail but finds the lesson by classlessonid and sectionnum, both
     * bound as text and compared through INTEGER affinity. Only the first matching row is used, so
     * when several requests hold a lesson at that position, the one SQLite returns first wins; no
     * match gives null.
     */
    public LessonRequestData getLessonRequestByClassAndSection(String classlessonid, String sectionnum) {
        LessonRequestData lessonRequest = null;
        Cursor cursor = getReadableDatabase().rawQuery("select lessonrequest.username,lessonrequest.coursename,lessonrequest.avatar,lessonrequest.teachingtype,lessonrequest.coursetype,lessonrequest.id," +
                "lessonrequestdata.id as lessonid,lessonrequestdata.teacherid,lessonrequestdata.parentid,lessonrequestdata.status,lessonrequestdata.statusname,lessonrequestdata.starttime," +
                "lessonrequestdata.endtime,lessonrequestdata.lessonintro,lessonrequestdata.classlessonid,lessonrequestdata.sectionnum," +
                "lessonrequestdata.duration from lessonrequest " +
                "left join lessonrequestdata on lessonrequest.id=lessonrequestdata.pid " +
                "where lessonrequestdata.classlessonid=? and lessonrequestdata.sectionnum=?",
                new String[]{String.valueOf(classlessonid), String.valueOf(sectionnum)});
        if (cursor != null && cursor.moveToNext()) {
            lessonRequest = new LessonRequestData();
            lessonRequest.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            lessonRequest.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            lessonRequest.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
            lessonRequest.setTeachingtype(cursor.getInt(cursor.getColumnIndex("teachingtype")));
            lessonRequest.setCoursetype(cursor.getInt(cursor.getColumnIndex("coursetype")));
            lessonRequest.setId(cursor.getLong(cursor.getColumnIndex("id")));

            LessonsData lessonsData = new LessonsData();
            lessonsData.setId(cursor.getLong(cursor.getColumnIndex("lessonid")));
            lessonsData.setTeacherid(cursor.getLong(cursor.getColumnIndex("teacherid")));
            lessonsData.setParentid(cursor.getLong(cursor.getColumnIndex("parentid")));
            lessonsData.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            lessonsData.setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
            lessonsData.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
            lessonsData.setStatusname(cursor.getString(cursor.getColumnIndex("statusname")));
            lessonsData.setClasslessonid(cursor.getLong(cursor.getColumnIndex("classlessonid")));
            lessonsData.setSectionnum(cursor.getInt(cursor.getColumnIndex("sectionnum")));
            lessonsData.setDuration(cursor.getFloat(cursor.getColumnIndex("duration")));
            lessonsData.setLessonintro(cursor.getString(cursor.getColumnIndex("lessonintro")));

            List<LessonsData> lessonsDatas = new ArrayList<>();
            lessonsDatas.add(lessonsData);

            lessonRequest.setLessons(lessonsDatas);

        }
        return lessonRequest;
    }
}
