/*
 * Requests a new recharge order for the given amount from path mapi/recharge/add and returns the
 * RechargeOrderResult. OrderApi.addRecharge runs it in the background.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.RechargeOrderResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RechargeAddCall implements Callable<RechargeOrderResult> {

	final OrderApi orderApi;

	RechargeAddCall(final OrderApi orderApi, final double amount) {
		this.orderApi = orderApi;
		this.amount = amount;
	}

	final double amount;

	@Override
	public RechargeOrderResult call() {
		return postRecharge();
	}

	public RechargeOrderResult postRecharge() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// String.valueOf on a double writes 50 as "50.0" and 0.1 as "0.1". Amounts of ten million
		// or more use E notation, so 1e7 is sent as "1.0E7".
		query.put("amount", String.valueOf(amount));
		return HttpHelper.requestEntity(UrlType.YML, "mapi/recharge/add", query, RechargeOrderResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
