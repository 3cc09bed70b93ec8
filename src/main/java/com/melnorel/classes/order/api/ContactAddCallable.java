/*
 * Background job that posts the caller's map to the contact add endpoint and returns the parsed
 * BaseResult, with HTTP errors handled by DefaultHttpErrorHandler.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ContactAddCallable implements Callable {
    final OrderApi outer;
    final HashMap params;

    ContactAddCallable(OrderApi orderApi, HashMap params) {
        this.outer = orderApi;
        this.params = params;
    }

    @Override
    public Object call() {
        return addContact();
    }

    public BaseResult addContact() {
        // The map is sent as given, so the caller supplies every key.
        BaseResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/contact/add", params, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
