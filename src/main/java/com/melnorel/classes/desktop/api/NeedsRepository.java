/*
 * Entry point for needs data: the fetch methods start background Callables with bolts.Task.
 * loadMyNeeds adds incremental syncing. It reads the last stored timestamp, fetches changes since
 * then through MyNeedsCall, and chains MyNeedsSyncCallback, which calls saveNeedsLocally. That
 * method merges the fetched needs into MineDatabaseHelper and stores the reply's timestamp for the
 * next load. The preference key "STUDENT_NEEDS" is the state shared between runs.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.NeedsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class NeedsRepository {

    public bolts.Task<MyNeedsResult> fetchMyNeeds(String lastUpdatedTime) {
        return bolts.Task.<MyNeedsResult>callInBackground(new MyNeedsCall(this,lastUpdatedTime));
    }

    public bolts.Task<TeacherQueryResult> fetchRecommendedTeachers(HashMap<String, String> params) {
        return bolts.Task.<TeacherQueryResult>callInBackground(new RecommendedTeachersCall(this,params));
    }

    public bolts.Task<MyNeedsResult> fetchFavoriteNeeds(String lastUpdatedTime) {
        return bolts.Task.<MyNeedsResult>callInBackground(new FavoriteNeedsCall(this,lastUpdatedTime));
    }

    public bolts.Task<NeedsResult> fetchNeedDetail(String id) {
        return bolts.Task.<NeedsResult>callInBackground(new NeedDetailCall(this,id));
    }

    /**
     *获取用户的需求列表，并和远程服务器同步
     */
    public bolts.Task<MyNeedsResult> loadMyNeeds() {
        // The timestamp saved by an earlier saveNeedsLocally; on a first run it is empty.
        String modifiedTime = PreferenceUtils2.getString("STUDENT_NEEDS");
        if (StringUtils.isEmpty(modifiedTime)) {
            modifiedTime = null;
        }
        // continueWith runs the callback after the fetch finishes, and the returned task yields
        // whatever the callback returns.
        return fetchMyNeeds(modifiedTime).continueWith(new MyNeedsSyncCallback(this));
    }

    /**
     * Runs on the Bolts continuation thread. It expects a task whose result is non-null, since
     * MyNeedsSyncCallback checks this before calling.
     */
    public void saveNeedsLocally(bolts.Task<MyNeedsResult> task) {
        MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
        try {
            dbHelper.beginTransaction();

            MyNeedsResult response = task.getResult();
            List<MyNeedssData> requirementsForWs = response.getData();

            // Loads the stored needs once and then matches every fetched need against this list by
            // id.
            List<MyNeedssData> requirementsInDb = dbHelper.getMyNeeds(null, null);
            if (requirementsForWs != null)
                // 本地已有的需求更新，没有的插入
                for (MyNeedssData myNeed : requirementsForWs) {
                    boolean existInDb = false;
                    // Linear search by getId using equals. For example, if the server sends A and
                    // B and the database holds B and C, then A is inserted, B is updated and C is
                    // left as it is.
                    for (MyNeedssData needsInDb : requirementsInDb) {
                        if (myNeed.getId().equals(needsInDb.getId())) {
                            existInDb = true;
                            break;
                        }
                    }
                    if (existInDb)
                        dbHelper.updateMyNeed(myNeed);
                    else
                        dbHelper.saveMyNeed(myNeed);
                }

            // Commits the merge before the timestamp is saved, so the stored time only moves
            // forward once the rows are written.
            dbHelper.setTransactionSuccessful();
            dbHelper.endTransaction();
            // When the reply has no data list, the old timestamp stays, and the next load asks
            // again from the same point.
            if (requirementsForWs != null) {
                PreferenceUtils2.putString("STUDENT_NEEDS", task.getResult().timestamp);
            }
        } finally {
            // release runs even if the merge throws, so the helper obtained above is always handed
            // back.
            dbHelper.release();
        }
    }

}
