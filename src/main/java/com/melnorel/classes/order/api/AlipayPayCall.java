/*
 * Handles an Alipay payment request for one order. The stored type and order id are turned into
 * decimal text and handed to HttpHelper.requestEntity for path mapi/pay/alipay, and the
 * NeedsIdResult it returns is passed back. OrderApi.payByAlipay creates this object and runs call
 * through bolts Task.callInBackground.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class AlipayPayCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	AlipayPayCall(final OrderApi orderApi, final int type, final long orderid) {
		this.orderApi = orderApi;
		this.type = type;
		this.orderid = orderid;
	}

	final int type;
	final long orderid;

	@Override
	public NeedsIdResult call() {
		return postAlipay();
	}

	public NeedsIdResult postAlipay() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// For example, type 2 and orderid 1001 go into the map as "2" and "1001".
		query.put("type", String.valueOf(type));
		query.put("orderid", String.valueOf(orderid));
		return HttpHelper.requestEntity(UrlType.YML, "mapi/pay/alipay", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
