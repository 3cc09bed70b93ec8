package com.melnorel.classes.order.api;

import com.melnorel.classes.common.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class AlipayPayCall implements Callable<StringResult> {

	final OrderApi orderApi;

	AlipayPayCall(final OrderApi orderApi, final int type, final long orderid) {
		this.orderApi = orderApi;
		this.type = type;
		this.orderid = orderid;
	}

	final int type;
	final long orderid;

	@Override
	public StringResult call() {
		return postAlipay();
	}

	public StringResult postAlipay() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("type", String.valueOf(type));
		query.put("orderid", String.valueOf(orderid));
		return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/pay/alipay", query, StringResult.class,
				NetErrorHandler.INSTANCE);
	}

}
