/*
 * Requests the followed-contacts list from mapi/contact/follow in the background and parses it as
 * an AddressBookResult. When a chat-attention time is stored, it is sent as lastUpdatedTime; a
 * null or empty stored value leaves the map null, so no parameters are sent.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FollowListCall implements Callable<AddressBookResult> {

    @Override
    public AddressBookResult call() {
        return fetchFollowList();
    }

    public AddressBookResult fetchFollowList() {
        Map<String, String> params = null;
        String lastUpdatedTime = PreferenceUtils2.getChatAttentionTime();
        if (lastUpdatedTime != null && !lastUpdatedTime.equals("")) {
            params = new HashMap<String, String>();
            params.put("lastUpdatedTime", lastUpdatedTime);
        }
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/contact/follow", params,
                AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
