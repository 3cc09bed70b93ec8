/*
 * Groups the client calls for orders, teachers, lesson evaluations, payments and recharges, each
 * returned as a Bolts task that runs postForm on a background thread. Most methods build a form
 * map from their arguments. Some instead forward a map the caller has already filled. refreshDB is
 * the one method with follow-up work: it posts only the last stored order timestamp. On a
 * successful reply it writes the fetched orders into the local MineDatabaseHelper store and
 * advances that timestamp, so the next refresh asks only for newer changes.
 */
package com.melnorel.classes.order.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.entity.OrderCoursePlanResult;
import com.melnorel.classes.entity.RechargeOrderResult;
import com.melnorel.classes.entity.SigleMyOrderDataResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.entity.TeacherEvalResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.entity.WeChatResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderTask {

    public OrderTask() {
    }

    /**
     * The caller's map object is posted as is, without a copy. Entries changed before the
     * background call runs would be sent.
     */
    public Task<TeacherQueryResult> getTeacherQueryInfo(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<TeacherQueryResult>() {
            @Override
            public TeacherQueryResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/teacher/findTeacher", params, TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<MyOrdersResult> getMyOrderInfo(final int status, final String lastUpdatedTime) {

        return Task.callInBackground(new Callable<MyOrdersResult>() {
            @Override
            public MyOrdersResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                // The int status is sent as text, for example 3 becomes "3".
                params.put("status", "" + status);
                // Without a timestamp the field is left out entirely, so the request is not
                // narrowed by update time.
                if (lastUpdatedTime != null) {
                    params.put("lastUpdatedTime", lastUpdatedTime);
                }

                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/getList", params, MyOrdersResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Posts to the same list path as getMyOrderInfo but sends no status. When lastUpdatedTime is
     * null the whole parameter map is null. refreshDB relies on this method.
     */
    public Task<MyOrdersResult> getMyOrderInfoSum(final String lastUpdatedTime) {

        return Task.callInBackground(new Callable<MyOrdersResult>() {
            @Override
            public MyOrdersResult call() throws Exception {

                HashMap<String, String> params = null;
                if (lastUpdatedTime != null) {
                    params = new HashMap<String, String>();
                    params.put("lastUpdatedTime", lastUpdatedTime);
                }

                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/getList", params, MyOrdersResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<TeacherCourseResult> getTeacherCourseList(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<TeacherCourseResult>() {
            @Override
            public TeacherCourseResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/course/getCourseListByTeacherId", params, TeacherCourseResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }


    public Task<TeacherInfoResult> getTeacherInfoById(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<TeacherInfoResult>() {
            @Override
            public TeacherInfoResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/teacher/getTeacherInfoById", params, TeacherInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Add and cancel reply with the shared ResultUtils type; the caller supplies every form field.
     */
    public Task<ResultUtils> contactAdd(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/contact/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }

    public Task<ResultUtils> contactCancel(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/contact/cancel", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }

    public Task<TeacherEvalResult> getEvalByTeacherId(final long teacherId) {

        return Task.callInBackground(new Callable<TeacherEvalResult>() {
            @Override
            public TeacherEvalResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                // Concatenation turns the long id into text, for example 7L becomes "7".
                params.put("teacherid", teacherId + "");
                return HttpClientUtils.postForm(UrlType.YML, "mapi/evaldetail/getByTeacherId", params, TeacherEvalResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }


    /**
     * Posts to the same path as EvaluationTask's student-evaluates-teacher-by-teacher list, but
     * the caller builds the whole map, including any paging fields.
     */
    public Task<EvalRecordResult> getTeacherEvaledInfo(final HashMap<String, String> params) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getStudentEvalTeacherOfTeacherList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * The numeric arguments are turned into text; the string arguments, including evalDetails and
     * attachments, are posted as given, and nulls stay null map values.
     */
    public Task<NeedsIdResult> addLessonEval(
            final long lessonid,
            final long evaleduserid,
            final String content,
            final String tag,
            final int evaltype,
            final String isanony,
            final String evalDetails,
            final String attachments
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("lessonid", "" + lessonid);
                params.put("evaleduserid", "" + evaleduserid);
                params.put("content", content);
                params.put("tag", tag);
                params.put("evaltype", "" + evaltype);
                params.put("isanony", isanony);
                params.put("evalDetails", evalDetails);
                params.put("attachments", attachments);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/add", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<NeedsIdResult> addLessonEvalBatch(
            final String lessonid_evaleduserid,
            final String content,
            final String tag,
            final String attachments
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                // Concatenating with an empty string makes a null argument the literal text "null"
                // instead of a null value.
                params.put("lessonid_evaleduserid", "" + lessonid_evaleduserid);
                params.put("content", content);
                params.put("tag", tag);
                params.put("attachments", attachments);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/addBatch", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<ClassStudentReslut> getLessonUserVoList(
            final long classLessonId,
            final String sectionnum
    ) {

        return Task.callInBackground(new Callable<ClassStudentReslut>() {
            @Override
            public ClassStudentReslut call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("classlessonid", "" + classLessonId);
                params.put("sectionnum", sectionnum);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/classlesson/getLessonUserVoList", params, ClassStudentReslut.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<NeedsIdResult> cancelOrder(
            final String id
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                // As above, a null id is posted as the text "null".
                params.put("id", "" + id);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/cancel", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * abortreason is sent next to the id. The method returns only the server's NeedsIdResult, with
     * no local state change.
     */
    public Task<NeedsIdResult> abortOrder(
            final String id,
            final String abortreason
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("id", "" + id);
                params.put("abortreason", abortreason);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/abort", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<NeedsIdResult> checkAbort(
            final String id
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("id", "" + id);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/checkAbort", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<OrderCoursePlanResult> getListByOrder (
            final long orderid
    ) {

        return Task.callInBackground(new Callable<OrderCoursePlanResult>() {
            @Override
            public OrderCoursePlanResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("orderid", "" + orderid);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lesson/getListByOrder", params, OrderCoursePlanResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<NeedsIdResult> updateOrder (
            final long id,
            final float price,
            final float coursehours,
            final float totalprice
    ) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("id", "" + id);
                // Float concatenation uses Java's float text form, so 12.5f is sent as "12.5" and
                // 100f as "100.0".
                params.put("price", "" + price);
                params.put("coursehours", "" + coursehours);
                params.put("totalprice", "" + totalprice);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/teachingorder/update", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }



    /**
     * Unlike EvaluationTask, the page size here comes from the caller, not from a shared field.
     */
    public Task<EvalRecordResult> getClassLessonEvaluationListFromTeacher(
            final String classlessonid,
            final String sectionnum,
            final String lastId,
            final String pageSize
    ) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("classlessonid", classlessonid);
                params.put("sectionnum", sectionnum);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getClassLessonEvalListByTeacher", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<EvalRecordResult> getClassLessonEvaluationListFromStudent(
            final String classlessonid,
            final String sectionnum,
            final String lastId,
            final String pageSize
    ) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("classlessonid", classlessonid);
                params.put("sectionnum", sectionnum);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getClassLessonEvalListByStudent", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<SigleMyOrderDataResult> getOrderById(final long orderId) {

        return Task.callInBackground(new Callable<SigleMyOrderDataResult>() {
            @Override
            public SigleMyOrderDataResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", String.valueOf(orderId));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getClassLessonEvalListByStudent", params, SigleMyOrderDataResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * The Alipay and WeChat calls send identical fields, type and orderid. They differ only in
     * path and in the result type the reply is parsed into.
     */
    public Task<NeedsIdResult> aliPay(final int type, final long id) {

        return Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", String.valueOf(type));
                params.put("orderid", String.valueOf(id));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/pay/alipay", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<WeChatResult> weChatPay(final int type, final long id) {

        return Task.callInBackground(new Callable<WeChatResult>() {
            @Override
            public WeChatResult call() throws Exception {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", String.valueOf(type));
                params.put("orderid", String.valueOf(id));
                return HttpClientUtils.postForm(UrlType.YML, "mapi/pay/wechat", params, WeChatResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }


    public Task<RechargeOrderResult> addRecharge(final double amount ) {

        return Task.callInBackground(new Callable<RechargeOrderResult>() {
            @Override
            public RechargeOrderResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                // String.valueOf on a double gives text such as "50.0" for 50 or "0.1" for 0.1.
                params.put("amount", String.valueOf(amount));

                return HttpClientUtils.postForm(UrlType.YML, "mapi/recharge/add", params, RechargeOrderResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * 获取主信息
     */
    public Task<MyOrdersResult> refreshDB() {

        // Reads the timestamp saved after the previous successful sync under the key
        // "STUDENT_ORDERS".
        String lastUpdatedTime = TimeStampUtil.getTimeStamp("STUDENT_ORDERS");
        // A blank stored value becomes null, so getMyOrderInfoSum sends no parameters and the full
        // order list is requested.
        if(StringUtils.isBlank(lastUpdatedTime))
            lastUpdatedTime = null;

        // continueWith runs whether the fetch succeeded or faulted. A faulted or cancelled fetch
        // has a null result, so this continuation then returns null.
        return getMyOrderInfoSum(lastUpdatedTime).continueWith(new Continuation<MyOrdersResult, MyOrdersResult>() {
            @Override
            public MyOrdersResult then(Task<MyOrdersResult> resultUtilsTask) throws Exception {
                MyOrdersResult result = null;
                if (resultUtilsTask.getResult() != null) {
                    // Only code 1 triggers the database sync; any other code is passed back to the
                    // caller untouched.
                    if (resultUtilsTask.getResult().code == 1) {
                        updataDataBaseInfo(resultUtilsTask);
                    }
                    result = resultUtilsTask.getResult();
                }
                return result;
            }
        });
    }

    /**
     * Writes the fetched orders into the local store inside one transaction. An order whose id
     * already exists locally is updated, and any other order is inserted.
     */
    private void updataDataBaseInfo(Task<MyOrdersResult> resultUtilsTask) {

        MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
        try {
            dbHelper.beginTransaction();
            List<MyOrdersData> myOrdersData = resultUtilsTask.getResult().getData();

            if( myOrdersData != null && !myOrdersData.isEmpty() ){
                // The first element's updatedtime becomes the next refresh's lower bound. An empty
                // or null list leaves the saved timestamp as it was.
                TimeStampUtil.setTimeStamp("STUDENT_ORDERS", myOrdersData.get(0).getUpdatedtime()); // 存储最新的时间戳
            }

            // 查找数据库
            List<MyOrdersData> myOrdersDataBeta = dbHelper.getMyOrders(null, null);

            boolean isUpData = false;

            if( myOrdersData != null ){
                for (MyOrdersData item : myOrdersData){
                    for (MyOrdersData itemBeta : myOrdersDataBeta){
                        // The lookup is a linear scan by id. For example, with local ids {1, 2}
                        // and fetched ids {2, 3}, order 2 is updated and order 3 is saved.
                        if (item.getId().equals(itemBeta.getId())){
                            isUpData = true;
                            break;
                        }
                    }
                    if ( isUpData ){
                        dbHelper.updateMyOrder(item);
                    }else {

                        dbHelper.saveMyOrder(item);
                    }
                    // Reset for the next fetched order, otherwise one match would make every later
                    // order an update.
                    isUpData = false;
                }
            }

            // Reached only if every save and update returned normally; an exception skips it and
            // propagates out of the continuation.
            dbHelper.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the database
            // closed before this method returns or throws.
            dbHelper.endTransaction();
            dbHelper.closeDB();
        }

    }

}
