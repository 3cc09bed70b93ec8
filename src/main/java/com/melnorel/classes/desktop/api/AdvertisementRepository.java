/*
 * Fetches advertisement and subject lists from the PASSPORT service, mirrors them into the local
 * database, and exposes other server calls as bolts tasks. Each asynchronous method wraps one
 * Callable in Task.callInBackground. The advertisement and subject fetches also chain a
 * continuation that replaces the cached rows, while the sync methods do the same request and cache
 * work on the calling thread. Every cache write deletes the old rows and inserts the new ones
 * inside one transaction on the database helper, which is ended and released in a finally block.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.entity.TeacherTotalInfoReslut;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.DesktopAdUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.List;

public class AdvertisementRepository {

    /**
     * The task and continuation classes read this through their owner reference, so cache reads
     * and writes from every path go to this one helper.
     */
    CommonDatabaseHelper database = CommonDatabaseHelper.getInstance();

    public bolts.Task<AdvertisementResult> loadAdvertisements(int roleType) {

        // The request runs on a background thread, and its result is handed to the continuation
        // even when it is null or carries a failure code. The continuation returns null unless the
        // code is 1. Unlike syncAdvertisements, this path does not call
        // DesktopAdUtils.saveAdUpdateTime.
        bolts.Task task = bolts.Task.callInBackground(new RequestAdvertisementsTask(this, roleType));
        return task.continueWith(new CacheAdvertisementsContinuation(this, roleType));
    }

    public AdvertisementResult syncAdvertisements(int roleType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roletype", String.valueOf(roleType));

        AdvertisementResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/ad/getList", params, AdvertisementResult.class, DefaultHttpErrorHandler.INSTANCE);

        // A missing response or any code other than 1 returns before the database is touched, so
        // the cached rows stay as they were.
        if (result == null || result.code != 1) {
            return null;
        }

        try {
            List<Advertisement> advertisements = result.getData();
            database.beginTransaction();
            // Deletion and inserts share one transaction. If a save throws,
            // markTransactionSuccessful is skipped and endTransaction runs without it.
            database.deleteAdvertisementsByRoleType(roleType);
            for (Advertisement advertisement : advertisements) {
                // Each row is stamped with the requested role so that later role-filtered deletes
                // and queries find it; with roleType 2, every saved row gets roletype 2.
                advertisement.setRoletype(roleType);
                database.saveAdvertisement(advertisement);
            }
            database.markTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.release();
        }

        // Reached only when the try block completed; an exception there propagates before the
        // update time is saved.
        DesktopAdUtils.saveAdUpdateTime();

        return result;
    }

    public SubjectsResult syncSubjects() {
        SubjectsResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/subject/getSubjects", null, SubjectsResult.class, DefaultHttpErrorHandler.INSTANCE);

        if (result == null || result.code != 1) {
            return null;
        }

        try {
            List<Subject> subjects = result.getLsData();
            database.beginTransaction();
            // Subjects are not split by role, so the whole table is cleared and refilled.
            database.deleteAllSubjects();
            for (Subject subject : subjects) {
                database.saveSubject(subject);
            }
            database.markTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.release();
        }

        return result;
    }

    /**
     * Reads only the local cache, returning whatever the last load or sync stored for this role.
     */
    public bolts.Task<List<Advertisement>> queryAdvertisements(int roleType) {
        bolts.Task task = bolts.Task.callInBackground(new QueryAdvertisementsTask(this, roleType));
        return task;
    }

    public bolts.Task<SubjectsResult> fetchSubjects() {
        return bolts.Task.callInBackground(new RequestSubjectsTask(this)).continueWith(new CacheSubjectsContinuation(this));
    }

    public bolts.Task<List<Subject>> querySubjects() {
        return bolts.Task.callInBackground(new QuerySubjectsTask(this));
    }

    public bolts.Task<TeacherQueryResult> fetchRecommendTeachers(HashMap<String, String> params) {
        return bolts.Task.callInBackground(new RequestRecommendTeachersTask(this, params));
    }

    public bolts.Task<TeacherTotalInfoReslut> fetchTeacherStatus() {
        return bolts.Task.callInBackground(new RequestTeacherStatusTask(this));
    }

    public bolts.Task<MyNeedsResult> fetchNeedsList(int pageIndex, int pageSize, String createdTime) {
        return bolts.Task.callInBackground(new RequestNeedsTask(this, pageIndex, pageSize, createdTime));
    }

    public bolts.Task<String> fetchToken() {
        return bolts.Task.callInBackground(new FetchTokenTask(this));
    }
}
