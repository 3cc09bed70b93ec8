/*
 * Fetches a single need by id on a background thread for NeedsRepository.fetchNeedDetail.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.NeedsResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.Callable;

class NeedDetailCall implements Callable {
    final NeedsRepository owner;
    final String needsId;

    NeedDetailCall(NeedsRepository owner, String needsId) {
        this.owner = owner;
        this.needsId = needsId;
    }

    @Override
    public Object call() {
        return request();
    }

    public NeedsResult request() {

        HashMap<String, String> params = new HashMap<>();
        // The id is put in as given; a null needsId becomes a null value under the "id" key.
        params.put("id",needsId);

        // Requests the tutoringDemand get path under UrlType.YML and returns the reply typed as
        // NeedsResult.
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/get"
                , params, NeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
