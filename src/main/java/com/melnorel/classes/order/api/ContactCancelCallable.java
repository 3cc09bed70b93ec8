/*
 * Background job that posts the caller's map to the contact cancel endpoint and returns the parsed
 * BaseResult, with HTTP errors handled by DefaultHttpErrorHandler.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ContactCancelCallable implements Callable {
    final OrderApi outer;
    final HashMap params;

    ContactCancelCallable(OrderApi orderApi, HashMap params) {
        this.outer = orderApi;
        this.params = params;
    }

    @Override
    public Object call() {
        return cancelContact();
    }

    public BaseResult cancelContact() {
        // The map is sent as given, so the caller supplies every key.
        BaseResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/contact/cancel", params, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
