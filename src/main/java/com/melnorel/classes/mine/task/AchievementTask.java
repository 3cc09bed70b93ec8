/*
 * Wraps the achievement endpoints as Bolts tasks. Each method posts a form on a background thread
 * through HttpClientUtils with the default error handler and yields the parsed result. Only
 * getList also writes to the local database: when the server reports code 1, it replaces the
 * stored achievements with the fetched list in one transaction. add, update and delete leave the
 * local copy as it was, so that copy changes only when getList runs again.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.AchievementResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AchievementTask {

    /**
     * Fetches the list with no form parameters, then caches it in a continuation before passing
     * the same result on.
     */
    public Task<AchievementResult> getList() {
        return Task.callInBackground(new Callable<AchievementResult>() {
            @Override
            public AchievementResult call() throws Exception {
                AchievementResult result=HttpClientUtils.postForm(UrlType.YML, "mapi/achievement/getList",null, AchievementResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        }).continueWith(new Continuation<AchievementResult, AchievementResult>() {
            @Override
            public AchievementResult then(Task<AchievementResult> task) throws Exception {
                AchievementResult result=task.getResult();
                // Only code 1 refreshes the cache. With any other code the stored rows are left
                // untouched, and the result is still returned.
                if(result.code==1){
                    List<AchievementResult.Achievement> lsResult=result.getData();
                    MineDatabaseHelper dbHelper=MineDatabaseHelper.getInstance();
                    try{
                        // The clear and the inserts share one transaction, and
                        // setTransactionSuccessful is reached only if every insert returns
                        // normally. The finally block ends the transaction and closes the database
                        // on both paths. An empty list leaves the table cleared.
                        dbHelper.beginTransaction();
                        dbHelper.clearAchievement();
                        for(AchievementResult.Achievement item:lsResult){
                            dbHelper.addAchievementList(item);
                        }
                        dbHelper.setTransactionSuccessful();
                    }finally {
                        dbHelper.endTransaction();
                        dbHelper.closeDB();
                    }
                }
                return result;
            }
        });
    }

    /**
     * Looks up the list for a given teacher id without caching it. The id is sent as its decimal
     * string, so 42 becomes "42".
     */
    public Task<AchievementResult> getListByTeacherId(final long teacherId) {
        return Task.callInBackground(new Callable<AchievementResult>() {
            @Override
            public AchievementResult call() throws Exception {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("teacherId", ""+teacherId);
                AchievementResult result=HttpClientUtils.postForm(UrlType.YML, "mapi/achievement/getListByTeacherId",param, AchievementResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }

    /**
     * Sends gaintime, description and an empty name. Unlike update, it sends no id.
     */
    public Task<ResultUtils> add(final AchievementResult.Achievement item) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gaintime", item.getGainTime());
                params.put("description", item.getDescription());
                params.put("name", "");
                ResultUtils result=HttpClientUtils.postForm(UrlType.YML, "mapi/achievement/add",params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }

    public Task<ResultUtils> update(final AchievementResult.Achievement item) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gaintime",item.getGainTime());
                params.put("description", item.getDescription());
                params.put("id", String.valueOf(item.getId()));
                params.put("name", "");
                ResultUtils result=HttpClientUtils.postForm(UrlType.YML, "mapi/achievement/update",params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }

    /**
     * Deletes by id on the server only.
     */
    public Task<ResultUtils> delete(final long id) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", String.valueOf(id));
                ResultUtils result=HttpClientUtils.postForm(UrlType.YML, "mapi/achievement/delete",params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }
}
