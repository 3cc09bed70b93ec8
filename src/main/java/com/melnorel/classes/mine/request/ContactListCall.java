/*
 * Downloads the address book from either the student or the teacher contact endpoint, chosen by
 * the constructor flag, and parses it as an AddressBookResult. When a chat-relation time is saved,
 * it is sent along with the request.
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

class ContactListCall implements Callable<AddressBookResult> {
    private final boolean isStudent;

    ContactListCall(boolean isStudent) {
        this.isStudent = isStudent;
    }

    @Override
    public AddressBookResult call() {
        return fetchContactList();
    }

    public AddressBookResult fetchContactList() {
        Map<String, String> params = null;
        String lastUpdatedTime = PreferenceUtils2.getChatRelationTime();
        // With no saved time (null or empty) the map stays null and no parameters are sent;
        // otherwise the saved time goes out as lastUpdatedTime.
        if (lastUpdatedTime != null && !lastUpdatedTime.equals("")) {
            params = new HashMap<String, String>();
            params.put("lastUpdatedTime", lastUpdatedTime);
        }

        // true selects mapi/contact/student and false selects mapi/contact/teacher; both share the
        // same parameters, result type and error handler.
        return isStudent ? HttpHelper.requestEntity(UrlType.YML,
                        "mapi/contact/student", params,
                        AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE) :
                HttpHelper.requestEntity(UrlType.YML,
                        "mapi/contact/teacher", params,
                        AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
