package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.entity.OrderCoursePlanResult;
import com.melnorel.classes.entity.RechargeOrderResult;
import com.melnorel.classes.entity.StringResult;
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

	public b.h<TeacherQueryResult> findTeacher(final HashMap<String, String> query) {
		return b.h.a(new TeacherFindCall(this, query));
	}

	public b.h<MyOrdersResult> loadOrders(final String updatedTime) {
		return b.h.a(new OrderListCallable(this, updatedTime));
	}

	public b.h<TeacherCourseResult> listTeacherCourses(final HashMap<String, String> params) {
		return b.h.a(new CourseListCallable(this, params));
	}

	/*
	 * 获取老师详情
	 */
	public b.h<TeacherInfoResult> getTeacherInfo(final HashMap<String, String> params) {
		return b.h.a(new TeacherInfoCallable(this, params));
	}

	public b.h<BaseResult> addContact(final HashMap<String, String> params) {
		return b.h.a(new ContactAddCallable(this, params));
	}

	public b.h<BaseResult> cancelContact(final HashMap<String, String> params) {
		return b.h.a(new ContactCancelCallable(this, params));
	}

	public b.h<TeacherEvalResult> getTeacherEval(final long query) {
		return b.h.a(new TeacherEvalCallable(this, query));
	}

	public b.h<EvalRecordResult> listEvalRecords(final HashMap<String, String> params) {
		return b.h.a(new StudentEvalListCallable(this, params));
	}

	public b.h<StringResult> addLessonEval(final long lessonid, final long evaleduserid, final String content, final String tag, final int evaltype, final String isanony, final String evalDetails, final String attachments) {
		return b.h.a(new LessonEvalAddCall(this, lessonid, evaleduserid, content, tag, evaltype, isanony,
				evalDetails, attachments));
	}

	public b.h<StringResult> addLessonEvalBatch(final String lessonid_evaleduserid, final String content,
			final String tag, final String attachments) {
		return b.h.a(new LessonEvalAddBatchCall(this, lessonid_evaleduserid, content, tag, attachments));
	}

	/* 获取某个节课的老师和同学列表 */
	public b.h<ClassStudentReslut> getClassLessonUsers(long classlessonid, String sectionnum) {
		return b.h.a(new ClassLessonUserListCall(this, classlessonid, sectionnum));
	}

	/*
	 * 取消订单
	 */
	public b.h<StringResult> cancelTeachingOrder(final String id) {
		return b.h.a(new TeachingOrderCancelCall(this, id));
	}

	public b.h<StringResult> abortTeachingOrder(final String id, final String abortreason) {
		return b.h.a(new TeachingOrderAbortCall(this, id, abortreason));
	}

	public b.h<StringResult> checkAbortTeachingOrder(final String id) {
		return b.h.a(new TeachingOrderCheckAbortCall(this, id));
	}

	/*
	 * 根据订单id获取课程安排
	 */
	public b.h<OrderCoursePlanResult> getLessonListByOrder(long orderid) {
		return b.h.a(new LessonListByOrderCall(this, orderid));
	}

	public b.h<StringResult> updateTeachingOrder(final long id, final float price, final float coursehours,
			final float totalprice) {
		return b.h.a(new TeachingOrderUpdateCall(this, id, price, coursehours, totalprice));
	}

	/**
	 * 获取课程评价
	 */
	public b.h<EvalRecordResult> listClassLessonEvalsByTeacher(final String classlessonId, final String sectionnum,
			final String lastId, final String pageSize) {
		return b.h.a(new ClassLessonEvalByTeacherCall(this, classlessonId, sectionnum, lastId, pageSize));
	}

	public b.h<EvalRecordResult> listClassLessonEvalsByStudent(final String classlessonId, final String sectionnum,
			final String lastId, final String pageSize) {
		return b.h.a(new ClassLessonEvalByStudentCall(this, classlessonId, sectionnum, lastId, pageSize));
	}

	/*** 支付宝支付 */
	public b.h<StringResult> payByAlipay(final int type, final long orderid) {
		return b.h.a(new AlipayPayCall(this, type, orderid));
	}

	/*** 微信支付 */
	public b.h<WeChatResult> payByWeChat(final int type, final long orderid) {
		return b.h.a(new WeChatPayCall(this, type, orderid));
	}

	/*** 请求充值订单号 */
	public b.h<RechargeOrderResult> addRecharge(final double amount) {
		return b.h.a(new RechargeAddCall(this, amount));
	}

	public b.h<MyOrdersResult> getMyOrders() {
		final String updatedTime = PreferenceUtils2.getString("STUDENT_ORDERS");
		return loadOrders(StringUtils.isEmpty(updatedTime) ? null : updatedTime).a(new MyOrdersCallback(this));
	}

	void syncOrdersToDb(final b.h<MyOrdersResult> task) {
		MineDatabaseHelper mineDatabaseHelper = MineDatabaseHelper.getInstance();
		try {
			mineDatabaseHelper.beginTransaction3();
			List<MyOrdersData> mDatas = task.e().getData();
			if (mDatas != null && !mDatas.isEmpty()) {
				PreferenceUtils2.putString("STUDENT_ORDERS", mDatas.get(0).getUpdatedtime());
			}
			List<MyOrdersData> savedOrders = mineDatabaseHelper.getMyOrders((String) null, (String) null);
			if (mDatas != null) {
				// 已存在的订单更新，否则新增
				for (final MyOrdersData studentAppointment : mDatas) {
					boolean falg = false;
					for (MyOrdersData saved : savedOrders) {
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
			mineDatabaseHelper.setTransactionSuccessful2();
		} finally {
			mineDatabaseHelper.endTransaction3();
			mineDatabaseHelper.release();
		}
	}
}
