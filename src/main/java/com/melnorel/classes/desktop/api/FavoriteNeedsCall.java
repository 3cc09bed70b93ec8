/*
 * Fetches the list of favourited needs on a background thread for NeedsRepository. The optional
 * lastUpdatedTime is sent with the request, and call just returns request.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.Callable;

class FavoriteNeedsCall implements Callable {
    final NeedsRepository owner;
    final String lastUpdatedTime;

    FavoriteNeedsCall(NeedsRepository owner, String lastUpdatedTime) {
        this.owner = owner;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    @Override
    public Object call() {
        return request();
    }

    public MyNeedsResult request() {

        HashMap<String, String> params = null;

        // A map is always built; a null time is sent as an empty string, so the lastUpdatedTime
        // key is present in every request.
        if (lastUpdatedTime != null) {
            params = new HashMap<>();
            params.put("lastUpdatedTime", lastUpdatedTime);
        } else {
            params = new HashMap<>();
            params.put("lastUpdatedTime", "");
        }

        // Posts to the favoritedemand getList path under UrlType.YML and returns the reply as a
        // MyNeedsResult, the same type used for the user's own needs.
        return HttpHelper.requestEntity(UrlType.YML, "mapi/favoritedemand/getList"
                , params, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
