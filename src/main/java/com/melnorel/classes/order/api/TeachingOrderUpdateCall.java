package com.melnorel.classes.order.api;

import com.melnorel.classes.common.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingOrderUpdateCall implements Callable<StringResult> {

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
	public StringResult call() {
		return postUpdateOrder();
	}

	public StringResult postUpdateOrder() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("id", "" + id);
		query.put("price", "" + price);
		query.put("coursehours", "" + coursehours);
		query.put("totalprice", "" + totalprice);
		return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/teachingorder/update", query, StringResult.class,
				NetErrorHandler.INSTANCE);
	}

}
