/*
 * OrderApi.getMyOrders chains this continuation after the order-list task. When the reply has code
 * 1, it asks OrderApi to store the orders locally, and it then returns the reply unchanged.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.MyOrdersResult;

class MyOrdersCallback implements bolts.Continuation<MyOrdersResult, MyOrdersResult> {

	final OrderApi orderApi;

	MyOrdersCallback(final OrderApi orderApi) {
		this.orderApi = orderApi;
	}

	@Override
	public MyOrdersResult then(final bolts.Task<MyOrdersResult> task) {
		return handleOrdersResult(task);
	}

	public MyOrdersResult handleOrdersResult(final bolts.Task<MyOrdersResult> task) {
		MyOrdersResult result = null;
		// If the task produced no result, the method returns null and skips the database sync.
		if (task.getResult() != null) {
			if (task.getResult().code == 1) {
				orderApi.syncOrdersToDb(task);
			}
			result = task.getResult();
		}

		return result;
	}

}
