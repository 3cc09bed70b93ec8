/*
 * Looks up one contact by id through mapi/contact/getContactUser on a background thread. It
 * returns an AddressBookRecentResult, the same result type that RecentContactCallback consumes,
 * with call delegating to fetchContactUser.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class ContactUserCall implements Callable<AddressBookRecentResult> {
    private final String id;

    ContactUserCall(String id) {
        this.id = id;
    }

    @Override
    public AddressBookRecentResult call() {
        return fetchContactUser();
    }

    public AddressBookRecentResult fetchContactUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/contact/getContactUser", params,
                AddressBookRecentResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
