/*
 * Client for the tutoring-demand and teaching-solution endpoints. Each method builds form
 * parameters, posts them on a Bolts background thread through HttpClientUtils with the default
 * error handler, and returns the parsed result. AddRequirement is overloaded: the ten-argument
 * form creates a demand, and the one-argument form asks for a recommended-teacher count.
 * getCasesByTutoringDemandId is the only method that touches the local database. In one
 * transaction it merges the fetched solutions into the teacher_need_with_case table by tsid and
 * stores the response timestamp on the demand. A caller can pass that stored timestamp back, and
 * the request then carries it as updatedtime.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.entity.TeacherNeedWithCaseResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 解决方案数据任务
 */
public class AddRequirementTask {

    // 添加 需求
    public Task<NeedsIdResult> AddRequirement(final String coursename, final Long coursetreeid, final Float pricemin, final Float pricemax,
                                              final int gender, final String description, final String attachids,final int indate1,final String teachingtype,final String identitytype/*家长老师的类型*/) {
        // Values are turned into strings before posting. A null coursetreeid, pricemin or pricemax
        // becomes the text "null" through String.valueOf. The "" + prefix likewise turns a null
        // description, attachids, teachingtype or identitytype into "null", while a null
        // coursename goes into the map as null. The leading "" adds nothing to a String.valueOf
        // result.
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("coursename", coursename);  //coursename
                params.put("coursetreeid", "" + String.valueOf(coursetreeid));    //课程id
                params.put("pricemin", "" + String.valueOf(pricemin));        //老师期望最低价
                params.put("pricemax", "" + String.valueOf(pricemax));        //老师期望最高价格
                params.put("gender", "" + gender);            //老师期望性别
                params.put("description", "" + description);            //老师的描述
                params.put("attachids", "" + attachids);            //老师所上传图片存放于后台用来审核的字段
                params.put("indate", "" + indate1);            //老师的试用周期
                params.put("teachingtype", "" + teachingtype);            //授课方式
                params.put("identitytype", "" + identitytype);            //家长老师的类型

                // The server's reply is returned unchanged, and nothing is cached locally.
                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/add", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);

                return result;
            }
        });
    }

    public Task<NeedsIdResult> UpdataRequirement(final String id,final String coursename, final Long coursetreeid, final Float pricemin, final Float pricemax,
                                                 final int gender, final String description, final String attachids,final int indate1,final String teachingtype,final String identitytype) {
        // Sends the same fields as the create call plus the demand id, posted to the update
        // endpoint. The id string is passed as given.
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);  //需求ID
                params.put("coursename", coursename);  //coursename
                params.put("coursetreeid", "" + String.valueOf(coursetreeid));    //课程id
                params.put("pricemin", "" + String.valueOf(pricemin));        //老师期望最低价
                params.put("pricemax", "" + String.valueOf(pricemax));        //老师期望最高价格
                params.put("gender", "" + gender);            //老师期望性别
                params.put("description", "" + description);            //老师的描述

                params.put("attachids", "" + attachids);            //老师所上传图片存放于后台用来审核的字段
                params.put("indate", "" + indate1);            //老师的试用周期
                params.put("teachingtype", "" + teachingtype);            //授课方式
                params.put("identitytype", "" + identitytype);            //家长老师的类型

                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/update", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);

                return result;
            }
        });
    }



    // 获取推荐老师数量
    public Task<NeedsGetTeacherNumResult> AddRequirement(final String id) {
        // This overload takes only the demand id and returns the recommended-teacher count result,
        // not a demand result.
        return Task.callInBackground(new Callable<NeedsGetTeacherNumResult>() {
            @Override
            public NeedsGetTeacherNumResult call() throws Exception {

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                NeedsGetTeacherNumResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/getRecommendTeacherCount", params, NeedsGetTeacherNumResult.class, DefaultHttpErrorHandler.INSTANCE);

                return result;
            }
        });
    }


    //根据需求Id 获取所有老师列表
    public Task<TeacherNeedWithCaseResult> getCasesByTutoringDemandId(final String demandId, final String timeStampe) {
        // Fetches the solutions for one demand, then merges them into the local table in a
        // continuation.
        return Task.callInBackground(new Callable<TeacherNeedWithCaseResult>() {
            @Override
            public TeacherNeedWithCaseResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tdid", demandId);
                // updatedtime is sent only when StringUtils.isNotBlank accepts timeStampe.
                // Otherwise the request carries only tdid.
                if (StringUtils.isNotBlank(timeStampe))
                    params.put("updatedtime", timeStampe);
                TeacherNeedWithCaseResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/teachingsolution/getByTutoringDemandId", params, TeacherNeedWithCaseResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        }).continueWith(new Continuation<TeacherNeedWithCaseResult, TeacherNeedWithCaseResult>() {
            @Override
            public TeacherNeedWithCaseResult then(Task<TeacherNeedWithCaseResult> task) throws Exception {
                // Caching happens only for code 1 with a non-empty list. An empty list leaves both
                // the stored rows and the demand's stored timestamp as they were.
                if (task != null && task.getResult().code == 1 && task.getResult().getData() != null && task.getResult().getData().size() > 0) {
                    List<TeacherNeedWithCase> netData = task.getResult().getData();
                    MineDatabaseHelper databaseHelper = MineDatabaseHelper.getInstance();
                    // Loads this demand's stored rows as a page of 1000000 from offset 0, so the
                    // comparison below sees up to that many existing rows.
                    List<TeacherNeedWithCase> dbData = databaseHelper.getTeacherNeedsPage(demandId, 0, 1000000);

                    List<TeacherNeedWithCase> lsNew = new ArrayList<TeacherNeedWithCase>();
                    List<TeacherNeedWithCase> lsUpdate = new ArrayList<TeacherNeedWithCase>();

                    // 比较 过滤出要 更新和要添加的 数据
                    for (TeacherNeedWithCase item : netData) {
                        // Each fetched row is tagged with the demand id as a long before it is
                        // saved. A demandId that is not a decimal number makes parseLong throw
                        // NumberFormatException.
                        item.setDemandid(Long.parseLong(demandId));
                        boolean hasExists = false;
                        for (TeacherNeedWithCase item1 : dbData) {
                            // Matching is by tsid alone. For example, stored tsids 5 and 7 with
                            // fetched tsids 7 and 9 put 7 in lsUpdate and 9 in lsNew, while row 5
                            // is neither updated nor removed.
                            if (item.getTsid() == item1.getTsid()) {
                                hasExists = true;
                                break;
                            }
                        }

                        if (hasExists) {
                            lsUpdate.add(item);
                        } else {
                            lsNew.add(item);
                        }
                    }

                    // The inserts, the updates and the timestamp write run in one transaction, and
                    // setTransactionSuccessful is reached only if all of them return normally. The
                    // finally block ends the transaction and closes the database either way.
                    try {
                        databaseHelper.beginTransaction();
                        // ADD HOME TEACHER
                        for (TeacherNeedWithCase item : lsNew) {
                            databaseHelper.saveTeacherNeedWithCase(item);
                        }
                        // UPDATE HOME TEACHER
                        for (TeacherNeedWithCase item : lsUpdate) {
                            databaseHelper.updateTeacherNeedWithCase(item);
                        }
                        // UPDATE需求 中的 updatetime
                        databaseHelper.updateMyNeedTimestamp(demandId, task.getResult().timestamp);
                        databaseHelper.setTransactionSuccessful();
                    } finally {
                        databaseHelper.endTransaction();
                        databaseHelper.closeDB();
                    }
                }
                // The continuation always yields null. A caller chaining on this task therefore
                // gets no server result and has to read the merged rows from the database.
                return null;

            }
        });
    }

    // 修改需求 状态
    public Task<NeedsIdResult> updateNeedState(final String id, final int status) {
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                // status is sent as its decimal string, and the local tables are not updated here.
                params.put("status", "" + status);
                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/updatestate", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }

    // 修改解决方案的 已读状态
    public Task<NeedsIdResult> updateIsRead(final String id) {
        // Posts a solution id to mark it read. The isread column in the local table is not changed
        // here.
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/teachingsolution/updateIsRead", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }


    // 点赞
    public Task<NeedsIdResult> updateupdateIsLike(final HashMap params) {
        // The caller builds the whole parameter map, so the key names and values come from the
        // caller and are posted unchanged.
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/teachingsolution/updateIsLike", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }


    // 点击定标
    public Task<NeedsIdResult> doSelected(final long tsid,final long tdid) {
        // Sends tsid and tdid as decimal strings, so 12 becomes "12". No local row is changed.
        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tsid", "" + tsid);
                params.put("tdid", "" + tdid);
                NeedsIdResult result = HttpClientUtils.postForm(UrlType.YML, "mapi/teachingsolution/doSelected", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
                return result;
            }
        });
    }
}
