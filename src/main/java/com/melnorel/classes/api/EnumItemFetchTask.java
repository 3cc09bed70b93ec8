/*
 * Background callable that fetches the enum items for one enum code from the UrlType.YML host's
 * enum item list endpoint.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class EnumItemFetchTask implements Callable<EnumItemResult> {

    final DictionaryApi owner;

    final String enumCode;

    EnumItemFetchTask(DictionaryApi owner, String enumcode) {
        this.owner = owner;
        this.enumCode = enumcode;
    }

    @Override
    public EnumItemResult call() {
        return fetchEnumItems();
    }

    public EnumItemResult fetchEnumItems() {
        Map<String, String> params = new HashMap<String, String>();
        // The code is the only parameter. The parsed EnumItemResult is returned unchecked, so
        // callers must test its code before using the data.
        params.put("enumcode", enumCode);
        EnumItemResult result = HttpHelper.requestEntity(UrlType.YML, "mapi/enumitem/getList", params, EnumItemResult.class, DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}
