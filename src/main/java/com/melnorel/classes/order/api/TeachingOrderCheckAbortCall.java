/*
 * Sends one order id to path mapi/teachingorder/checkAbort and returns the NeedsIdResult.
 * OrderApi.checkAbortTeachingOrder builds it and runs it in the background.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/*
 * 检测是否可以终止订单
 */
class TeachingOrderCheckAbortCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	TeachingOrderCheckAbortCall(final OrderApi orderApi, final String id) {
		this.orderApi = orderApi;
		this.id = id;
	}

	final String id;

	@Override
	public NeedsIdResult call() {
		return postCheckAbortOrder();
	}

	public NeedsIdResult postCheckAbortOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// id is already text, so the "" prefix only turns a null id into the text "null".
		query.put("id", "" + id);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingorder/checkAbort", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
