/*
 * Fetches a string from HttpHelper's default request in the background, stores it as the product
 * URL, records the update time and returns the string.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.ProductUrlStore;

import java.util.concurrent.Callable;

class FetchTokenTask implements Callable {

    final AdvertisementRepository owner;

    FetchTokenTask(AdvertisementRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return fetchToken();
    }

    public String fetchToken() {
        String result = HttpHelper.requestDefault(DefaultHttpErrorHandler.INSTANCE);
        ProductUrlStore.setProductUrl(result);
        // The update time is saved on every call, whatever the response was.
        ProductUrlStore.saveUpdateTime();
        return  result;
    }
}
