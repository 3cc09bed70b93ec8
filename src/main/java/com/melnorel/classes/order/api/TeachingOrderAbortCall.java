/*
 * Sends an order id and an abort reason to path mapi/teachingorder/abort and returns the
 * NeedsIdResult. OrderApi.abortTeachingOrder creates it and runs call off the caller's thread.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingOrderAbortCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	TeachingOrderAbortCall(final OrderApi orderApi, final String id, final String abortreason) {
		this.orderApi = orderApi;
		this.id = id;
		this.abortreason = abortreason;
	}

	final String id;
	final String abortreason;

	@Override
	public NeedsIdResult call() {
		return postAbortOrder();
	}

	public NeedsIdResult postAbortOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// id is already a String, so the "" prefix changes only a null id, which becomes the text
		// "null". A null abortreason stays null.
		query.put("id", "" + id);
		query.put("abortreason", abortreason);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingorder/abort", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
