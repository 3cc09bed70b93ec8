package com.melnorel.classes.order.api;

import com.melnorel.classes.common.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingOrderAbortCall implements Callable<StringResult> {

	final OrderApi orderApi;

	TeachingOrderAbortCall(final OrderApi orderApi, final String id, final String abortreason) {
		this.orderApi = orderApi;
		this.id = id;
		this.abortreason = abortreason;
	}

	final String id;
	final String abortreason;

	@Override
	public StringResult call() {
		return postAbortOrder();
	}

	public StringResult postAbortOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("id", "" + id);
		query.put("abortreason", abortreason);
		return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/teachingorder/abort", query, StringResult.class,
				NetErrorHandler.INSTANCE);
	}

}
