/*
 * Loads the lessons arranged for one order from path mapi/lesson/getListByOrder, returning an
 * OrderCoursePlanResult. The order id is its only parameter, and OrderApi.getLessonListByOrder
 * runs it in the background.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.OrderCoursePlanResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 根据订单id获取课程安排
 * */
class LessonListByOrderCall implements Callable<OrderCoursePlanResult> {

	final OrderApi orderApi;

	LessonListByOrderCall(final OrderApi orderApi, final long orderid) {
		this.orderApi = orderApi;
		this.orderid = orderid;
	}

	final long orderid;

	@Override
	public OrderCoursePlanResult call() {
		return loadLessonListByOrder();
	}

	public OrderCoursePlanResult loadLessonListByOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// The long order id becomes decimal text, so 2048 is sent as "2048".
		query.put("orderid", "" + orderid);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/lesson/getListByOrder", query,
				OrderCoursePlanResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
