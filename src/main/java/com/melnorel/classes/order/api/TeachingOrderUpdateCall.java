/*
 * Sends a new price, course hours and total price for one order to path mapi/teachingorder/update
 * and returns the NeedsIdResult. OrderApi.updateTeachingOrder runs it in the background. The total
 * is passed in separately and is not computed here from price and hours.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingOrderUpdateCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	TeachingOrderUpdateCall(final OrderApi orderApi, final long id, final float price, final float coursehours, final float totalprice) {
		this.orderApi = orderApi;
		this.id = id;
		this.price = price;
		this.coursehours = coursehours;
		this.totalprice = totalprice;
	}

	final long id;

	final float price;
	final float coursehours;
	final float totalprice;

	@Override
	public NeedsIdResult call() {
		return postUpdateOrder();
	}

	public NeedsIdResult postUpdateOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("id", "" + id);
		// Floats become Float.toString text: 120.5f gives "120.5", 3f gives "3.0", and 0.1f gives
		// "0.1".
		query.put("price", "" + price);
		query.put("coursehours", "" + coursehours);
		query.put("totalprice", "" + totalprice);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingorder/update", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
