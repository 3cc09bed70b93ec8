/*
 * Sends the order, teacher, evaluation and payment requests as bolts Tasks. Every public method
 * except getMyOrders wraps its arguments and this instance in a callable and runs it with
 * callInBackground, so callers get a Task to continue on. getMyOrders adds an incremental fetch:
 * it reads the last stored update time under STUDENT_ORDERS, passes it (or null) to loadOrders and
 * continues with MyOrdersCallback. syncOrdersToDb merges a finished order result into the local
 * database inside one transaction and moves that stored time forward.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.entity.OrderCoursePlanResult;
import com.melnorel.classes.entity.RechargeOrderResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TeacherCourseResult;
import com.melnorel.classes.entity.TeacherEvalResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.entity.WeChatResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 课程相关 API
 */
public class OrderApi {

	public bolts.Task<TeacherQueryResult> findTeacher(final HashMap<String, String> query) {
		// The query map is handed to the callable as the same reference, and the returned Task
		// completes when that callable returns or throws on the background pool.
		return bolts.Task.callInBackground(new TeacherFindCall(this, query));
	}

	public bolts.Task<MyOrdersResult> loadOrders(final String updatedTime) {
		// getMyOrders passes null here when no update time has been stored yet.
		return bolts.Task.callInBackground(new OrderListCallable(this, updatedTime));
	}

	public bolts.Task<TeacherCourseResult> listTeacherCourses(final HashMap<String, String> params) {
		return bolts.Task.callInBackground(new CourseListCallable(this, params));
	}

	/*
	 * 获取老师详情
	 */
	public bolts.Task<TeacherInfoResult> getTeacherInfo(final HashMap<String, String> params) {
		return bolts.Task.callInBackground(new TeacherInfoCallable(this, params));
	}

	public bolts.Task<BaseResult> addContact(final HashMap<String, String> params) {
		return bolts.Task.callInBackground(new ContactAddCallable(this, params));
	}

	public bolts.Task<BaseResult> cancelContact(final HashMap<String, String> params) {
		return bolts.Task.callInBackground(new ContactCancelCallable(this, params));
	}

	public bolts.Task<TeacherEvalResult> getTeacherEval(final long query) {
		return bolts.Task.callInBackground(new TeacherEvalCallable(this, query));
	}

	public bolts.Task<EvalRecordResult> listEvalRecords(final HashMap<String, String> params) {
		return bolts.Task.callInBackground(new StudentEvalListCallable(this, params));
	}

	public bolts.Task<NeedsIdResult> addLessonEval(final long lessonid, final long evaleduserid, final String content, final String tag, final int evaltype, final String isanony, final String evalDetails, final String attachments) {
		// All eight arguments go to the callable's constructor in this order, so a change to this
		// signature needs the same change there.
		return bolts.Task.callInBackground(new LessonEvalAddCall(this, lessonid, evaleduserid, content, tag, evaltype, isanony,
				evalDetails, attachments));
	}

	public bolts.Task<NeedsIdResult> addLessonEvalBatch(final String lessonid_evaleduserid, final String content,
			final String tag, final String attachments) {
		return bolts.Task.callInBackground(new LessonEvalAddBatchCall(this, lessonid_evaleduserid, content, tag, attachments));
	}

	/* 获取某个节课的老师和同学列表 */
	public bolts.Task<ClassStudentReslut> getClassLessonUsers(long classlessonid, String sectionnum) {
		return bolts.Task.callInBackground(new ClassLessonUserListCall(this, classlessonid, sectionnum));
	}

	/*
	 * 取消订单
	 */
	public bolts.Task<NeedsIdResult> cancelTeachingOrder(final String id) {
		return bolts.Task.callInBackground(new TeachingOrderCancelCall(this, id));
	}

	public bolts.Task<NeedsIdResult> abortTeachingOrder(final String id, final String abortreason) {
		return bolts.Task.callInBackground(new TeachingOrderAbortCall(this, id, abortreason));
	}

	public bolts.Task<NeedsIdResult> checkAbortTeachingOrder(final String id) {
		return bolts.Task.callInBackground(new TeachingOrderCheckAbortCall(this, id));
	}

	/*
	 * 根据订单id获取课程安排
	 */
	public bolts.Task<OrderCoursePlanResult> getLessonListByOrder(long orderid) {
		return bolts.Task.callInBackground(new LessonListByOrderCall(this, orderid));
	}

	public bolts.Task<NeedsIdResult> updateTeachingOrder(final long id, final float price, final float coursehours,
			final float totalprice) {
		return bolts.Task.callInBackground(new TeachingOrderUpdateCall(this, id, price, coursehours, totalprice));
	}

	/**
	 * 获取课程评价
	 */
	public bolts.Task<EvalRecordResult> listClassLessonEvalsByTeacher(final String classlessonId, final String sectionnum,
			final String lastId, final String pageSize) {
		return bolts.Task.callInBackground(new ClassLessonEvalByTeacherCall(this, classlessonId, sectionnum, lastId, pageSize));
	}

	public bolts.Task<EvalRecordResult> listClassLessonEvalsByStudent(final String classlessonId, final String sectionnum,
			final String lastId, final String pageSize) {
		return bolts.Task.callInBackground(new ClassLessonEvalByStudentCall(this, classlessonId, sectionnum, lastId, pageSize));
	}

	/*** 支付宝支付 */
	public bolts.Task<NeedsIdResult> payByAlipay(final int type, final long orderid) {
		// type and orderid go through unchanged, and the result is a NeedsIdResult, while the
		// WeChat variant below returns a WeChatResult.
		return bolts.Task.callInBackground(new AlipayPayCall(this, type, orderid));
	}

	/*** 微信支付 */
	public bolts.Task<WeChatResult> payByWeChat(final int type, final long orderid) {
		return bolts.Task.callInBackground(new WeChatPayCall(this, type, orderid));
	}

	/*** 请求充值订单号 */
	public bolts.Task<RechargeOrderResult> addRecharge(final double amount) {
		return bolts.Task.callInBackground(new RechargeAddCall(this, amount));
	}

	public bolts.Task<MyOrdersResult> getMyOrders() {
		// An empty and a missing value are both turned into null on the next line, so a first run
		// sends null rather than an empty string.
		final String updatedTime = PreferenceUtils2.getString("STUDENT_ORDERS");
		return loadOrders(StringUtils.isEmpty(updatedTime) ? null : updatedTime).continueWith(new MyOrdersCallback(this));
	}

	/**
	 * The task must have finished with a result: if getResult() returns null, the call on the data
	 * throws before the transaction is marked successful, and the finally block still ends it.
	 */
	void syncOrdersToDb(final bolts.Task<MyOrdersResult> task) {
		MineDatabaseHelper mineDatabaseHelper = MineDatabaseHelper.getInstance();
		try {
			mineDatabaseHelper.beginTransaction();
			List<MyOrdersData> mDatas = task.getResult().getData();
			// All stored orders are read once, with both filters null, so each fetched order is
			// checked against an in-memory list. That is n fetched times m stored id comparisons.
			List<MyOrdersData> savedOrders = mineDatabaseHelper.getMyOrders((String) null, (String) null);
			if (mDatas != null) {
				// 已存在的订单更新，否则新增
				for (final MyOrdersData studentAppointment : mDatas) {
					boolean falg = false;
					for (MyOrdersData saved : savedOrders) {
						// Example: fetched ids 5 and 7 with stored id 7 lead to saveMyOrder for 5
						// and updateMyOrder for 7. A fetched id that appears twice goes to
						// saveMyOrder both times, because savedOrders is not reloaded.
						if (studentAppointment.getId().equals(saved.getId())) {
							falg = true;
							break;
						}
					}
					if (falg) {
						mineDatabaseHelper.updateMyOrder(studentAppointment);
					} else {
						mineDatabaseHelper.saveMyOrder(studentAppointment);
					}
				}
			}
			if (mDatas != null && !mDatas.isEmpty()) {
				// The first element's update time is stored as the cursor, so whichever order
				// comes first in the response sets the time that getMyOrders sends next. A null or
				// empty list leaves the old value in place.
				PreferenceUtils2.putString("STUDENT_ORDERS", mDatas.get(0).getUpdatedtime());
			}
			// This line runs only when every save, update and the preference write finished
			// without throwing.
			mineDatabaseHelper.setTransactionSuccessful();
		} finally {
			// Runs on success and on exception alike, ending the transaction and then releasing
			// the helper taken from getInstance at the top.
			mineDatabaseHelper.endTransaction();
			mineDatabaseHelper.release();
		}
	}
}
