/*
 * Talks to the YML server's workexperience endpoints for listing, adding, updating and deleting
 * work-experience entries. Each call runs on a Bolts background thread through
 * HttpClientUtils.postForm with the default error handler. Only getList also touches local
 * storage: its continuation replaces the cached entries in MineDatabaseHelper with the fetched
 * list inside one transaction, so the local copy mirrors the last read that returned code 1. The
 * add, update and delete calls return the raw ResultUtils and leave the cached rows as they were
 * until getList runs again.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class WorkExperienceTask {

    //获取工作经历列表
    public Task<WorkExperienceResult> getList() {
        return Task.callInBackground(new Callable<WorkExperienceResult>() {
            @Override
            public WorkExperienceResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/workexperience/getList", null, WorkExperienceResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        }).continueWith(new Continuation<WorkExperienceResult, WorkExperienceResult>() {
            @Override
            public WorkExperienceResult then(Task<WorkExperienceResult> workExperienceResultTask) throws Exception {
                WorkExperienceResult result = workExperienceResultTask.getResult();
                // Code 1 marks success here; for any other code the cached rows are left
                // untouched.
                if (result.code == 1) {
                    List<WorkExperienceResult.WorkExperience> lsResult = result.getData();
                    MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
                    try {
                        // Clearing and re-inserting sit in one transaction: if an exception
                        // escapes before setTransactionSuccessful, the transaction ends without
                        // being marked successful, so the old rows stay instead of a half-written
                        // list.
                        helper.beginTransaction();
                        // The old rows are wiped first, so an empty list from the server leaves
                        // the cache empty too.
                        helper.clearWorkExperiences();
                        for (WorkExperienceResult.WorkExperience item : lsResult) {
                            helper.saveWorkExperience(item);
                        }
                        helper.setTransactionSuccessful();
                    } finally {
                        // Running in finally means the transaction is ended and the database
                        // closed even when a save throws, so the helper is not left
                        // mid-transaction.
                        helper.endTransaction();
                        helper.closeDB();
                    }
                }
                return result;
            }
        });

    }
    //根据老师id获取工作经历
    public Task<WorkExperienceResult> getListByTeacherId(final long teacherId) {
        return Task.callInBackground(new Callable<WorkExperienceResult>() {
                        @Override
                        public WorkExperienceResult call() throws Exception {
                                HashMap<String, String> param = new HashMap<String, String>();
                                // Concatenating with "" gives the decimal text of the long, e.g.
                                // 42 becomes "42".
                                param.put("teacherId", "" + teacherId);
                                return HttpClientUtils.postForm(UrlType.YML, "mapi/workexperience/getListByTeacherId", param, WorkExperienceResult.class, DefaultHttpErrorHandler.INSTANCE);
                        }
                });
    }
    //增加工作经历
    public Task<ResultUtils> add(final WorkExperienceResult.WorkExperience item) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                // Only the description and the two time strings are sent; unlike update, no id
                // goes with a new entry.
                Map<String, String> params = new HashMap<>();
                params.put("description", item.getDescription());
                params.put("starttime", item.getStartTime());
                params.put("endtime", item.getEndTime());
                return HttpClientUtils.postForm(UrlType.YML, "mapi/workexperience/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    //修改工作经历
    public Task<ResultUtils> update(final WorkExperienceResult.WorkExperience item) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("description", item.getDescription());
                params.put("starttime", item.getStartTime());
                params.put("endtime", item.getEndTime());
                // The id is what sets this request apart from add, which sends the same three
                // fields without it.
                params.put("id", String.valueOf(item.getId()));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/workexperience/update", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    //删除工作经历
    public Task<ResultUtils> delete(final long id) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<>();
                // Only the id is sent, so the caller needs just the entry's id, not the whole
                // entry.
                params.put("id", String.valueOf(id));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/workexperience/delete", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}
