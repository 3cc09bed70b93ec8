/*
 * Follows the same request shape as AlipayPayCall. Type and order id are sent as decimal text to
 * path mapi/pay/wechat, and the reply is read as a WeChatResult. OrderApi.payByWeChat runs it off
 * the caller's thread.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.WeChatResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class WeChatPayCall implements Callable<WeChatResult> {

	final OrderApi orderApi;

	WeChatPayCall(final OrderApi orderApi, final int type, final long orderid) {
		this.orderApi = orderApi;
		this.type = type;
		this.orderid = orderid;
	}

	final int type;
	final long orderid;

	@Override
	public WeChatResult call() {
		return postWeChatPay();
	}

	public WeChatResult postWeChatPay() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("type", String.valueOf(type));
		// An order id of 1001 with type 1 is sent as "1001" and "1".
		query.put("orderid", String.valueOf(orderid));
		return HttpHelper.requestEntity(UrlType.YML, "mapi/pay/wechat", query, WeChatResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
