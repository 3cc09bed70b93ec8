package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.MyOrdersResult;

class MyOrdersCallback implements b.g<MyOrdersResult, MyOrdersResult> {

	final OrderApi orderApi;

	MyOrdersCallback(final OrderApi orderApi) {
		this.orderApi = orderApi;
	}

	@Override
	public MyOrdersResult then(final b.h<MyOrdersResult> task) {
		return handleOrdersResult(task);
	}

	public MyOrdersResult handleOrdersResult(final b.h<MyOrdersResult> task) {
		MyOrdersResult result = null;
		if (task.e() != null) {
			if (task.e().code == 1) {
				orderApi.syncOrdersToDb(task);
			}
			result = task.e();
		}

		return result;
	}

}
