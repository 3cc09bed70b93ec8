package com.melnorel.classes.order.api;

import com.melnorel.classes.common.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingOrderCancelCall implements Callable<StringResult> {

	final OrderApi orderApi;

	TeachingOrderCancelCall(final OrderApi orderApi, final String id) {
		this.orderApi = orderApi;
		this.id = id;
	}

	final String id;

	@Override
	public StringResult call() {
		return postCancelOrder();
	}

	public StringResult postCancelOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("id", "" + id);
		return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/teachingorder/cancel", query, StringResult.class,
				NetErrorHandler.INSTANCE);
	}

}
