/*
 * Talks to the lesson-request and lesson endpoints and keeps a local database copy of lesson
 * requests in step with the server. The small methods each post a short form on a background Bolts
 * task: confirming or cancelling a request, cancelling a lesson, moving its time and fetching
 * evaluation statistics. refreshDB drives the sync. It reads the stored "LESSON_REQUEST" timestamp
 * and asks getLessonRequestList for the list. When the reply has code 1, it passes the result to
 * updataDataBaseInfo1, which saves the returned timestamp and upserts requests and their nested
 * lessons in one MineDatabaseHelper transaction. The next refreshDB then sends the timestamp saved
 * by the previous one.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.ClassLessonEvalStatResult;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LessonRequestTask {
    /**
     * 获取邀请列表
     */
    public Task<LessonRequestResult> getLessonRequestList(final String lastupdatedtime) {
        return Task.callInBackground(new Callable<LessonRequestResult>() {
            @Override
            public LessonRequestResult call() throws Exception {
                // A null lastupdatedtime leaves params null, so no lastupdatedtime field is sent
                // at all; refreshDB relies on this when no timestamp has been saved yet.
                HashMap<String,String> params = null;
                if (lastupdatedtime != null) {
                    params = new HashMap<String, String>();
                    params.put("lastupdatedtime",lastupdatedtime) ;
                }
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessonrequest/getList", params, LessonRequestResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 确定邀请
     */
    public Task<ResultUtils> confirmLessonRequest(final Long id){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ""+String.valueOf(id));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessonrequest/confirm", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 取消邀请
     */
    public Task<ResultUtils> cancelLessonRequest (final Long id){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ""+String.valueOf(id));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessonrequest/cancel", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }

    /**
     * 取消课程
     */
    public Task<ResultUtils> cancelLesson(final String id){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // The lesson id is already a String; concatenation turns a null id into the text
                // "null".
                params.put("id", ""+id);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lesson/cancel", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 修改上课时间
     */
    public Task<ResultUtils> updateLessonTime(final String id,final String starttime,final String endtime){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ""+id);
                // starttime and endtime go out exactly as given, so the caller must supply them in
                // whatever format the endpoint expects; nothing here parses or checks them.
                params.put("starttime", ""+starttime);
                params.put("endtime", ""+endtime);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lesson/update", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 获取班级课程的评价统计
     */
    public Task<ClassLessonEvalStatResult> getClassLessonEvalStat(final String classlessonid,final String sectionnum){
        return Task.callInBackground(new Callable<ClassLessonEvalStatResult>() {
            @Override
            public ClassLessonEvalStatResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("classlessonid", ""+classlessonid);
                params.put("sectionnum", ""+sectionnum);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getClassLessonEvalStat", params, ClassLessonEvalStatResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * Returns the server's result unchanged, so callers can still read its code and data after the
     * database has been updated.
     */
    public Task<LessonRequestResult> refreshDB() {
        String lastUpdatedTime = TimeStampUtil.getTimeStamp("LESSON_REQUEST");
        // Blank and null timestamps both become null, so a first sync sends no lastupdatedtime
        // field.
        if (StringUtils.isBlank(lastUpdatedTime)) {
            lastUpdatedTime = null;
        }
        LessonRequestTask lessonRequestTask = new LessonRequestTask();
        // continueWith runs the continuation whether the fetch succeeded or failed; a faulted task
        // has a null result, so the check below skips the database write and null is returned.
        return lessonRequestTask.getLessonRequestList(lastUpdatedTime).continueWith(new Continuation<LessonRequestResult, LessonRequestResult>() {
            @Override
            public LessonRequestResult then(Task<LessonRequestResult> resultUtilsTask) throws Exception {

                // Only code 1 counts as success; any other code leaves both the database and the
                // saved timestamp untouched.
                if ((resultUtilsTask.getResult() != null) && resultUtilsTask.getResult().code == 1) {
                    updataDataBaseInfo1(resultUtilsTask);
                }
                return resultUtilsTask.getResult();
            }
        });
    }
    /**
     * Must only be called with a task whose result is non-null, because getResult().getData() is
     * read without a check.
     */
    public void updataDataBaseInfo1(Task<LessonRequestResult> resultUtilsTask) {
        List<LessonsData> lessonRequestdata=new ArrayList<LessonsData>();
        List<LessonRequestData> lessonRequestListdata=resultUtilsTask.getResult().getData();
        if(lessonRequestListdata!=null) {
            // Flattens the nested lessons into one list, tagging each with its parent request's id
            // through setPid. For example, request 7 holding lessons 11 and 12 yields two
            // LessonsData whose pid is 7.
            for(int i=0;i<lessonRequestListdata.size();i++){
                for(int j=0;j<lessonRequestListdata.get(i).getLessons().size();j++){
                    LessonsData lessonsData = new LessonsData();
                    lessonsData = lessonRequestListdata.get(i).getLessons().get(j);
                    lessonsData.setPid(lessonRequestListdata.get(i).getId());
                    lessonRequestdata.add(lessonsData);
                }
            }
        }
        MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
        try {
            // Every request and lesson write happens between beginTransaction and
            // setTransactionSuccessful. The success mark is set only if all of them return without
            // throwing.
            dbHelper.beginTransaction();

            //更新此时间
            if (lessonRequestListdata != null)
                TimeStampUtil.setTimeStamp("LESSON_REQUEST",  resultUtilsTask.getResult().timestamp);

            // The stored requests and lessons are read once, before any write. Each incoming id is
            // matched against these snapshots with equals on getId, costing one scan of the stored
            // list per incoming item.
            List<LessonRequestData> lessonRequestListTrueData =dbHelper.getLessonRequestsByField(null, null);
            List<LessonsData> lessonRequestTrueData =dbHelper.getLessons(null,null,null,null,null);
            boolean isUpData =false;

            if(lessonRequestListdata!=null) {
                for (LessonRequestData item : lessonRequestListdata) {
                    //已存在于数据库中就是true
                    for (LessonRequestData itemBeta : lessonRequestListTrueData) {
                        if (item.getId().equals(itemBeta.getId())) {
                            isUpData = true;
                            break;
                        }
                    }
                    // A stored id is updated and any other is saved. For example, with stored
                    // requests 7 and 9, incoming 7 is updated and incoming 8 is saved.
                    if (isUpData == true) {
                        dbHelper.updateLessonRequest(item);
                    } else {
                        dbHelper.saveLessonRequest(item);
                    }
                    // Resetting the flag is required: without it, one match would turn every later
                    // item in the loop into an update.
                    isUpData =false;
                }
            }

            // Lessons go through the same match-by-id upsert as requests, carrying the pid set
            // during flattening.
            if(lessonRequestdata!=null){
                for(LessonsData item:lessonRequestdata){
                    for(LessonsData itemBeta :lessonRequestTrueData){
                        if(item.getId().equals(itemBeta.getId())){
                            isUpData = true;
                            break;
                        }
                    }
                    if(isUpData==true) {
                        dbHelper.updateLesson(item);
                    }else{
                        dbHelper.saveLesson(item);
                    }

                    isUpData=false;
                }
            }
            dbHelper.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction and closes the helper whether or not a write
            // threw, so a failed sync still closes the helper.
            dbHelper.endTransaction();
            dbHelper.closeDB();
        }
    }
}
