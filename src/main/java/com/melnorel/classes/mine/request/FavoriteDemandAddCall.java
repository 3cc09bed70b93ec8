/*
 * Marks a tutoring demand as a favourite by posting its id as tutoringdemandid to
 * mapi/favoritedemand/add from a background task, and returns the parsed NeedsIdResult with the
 * default error handler applied.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FavoriteDemandAddCall implements Callable<NeedsIdResult> {
    private final String demandId;

    FavoriteDemandAddCall(String demandId) {
        this.demandId = demandId;
    }

    @Override
    public NeedsIdResult call() {
        return addFavorite();
    }

    public NeedsIdResult addFavorite() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tutoringdemandid", demandId);
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/favoritedemand/add", params,
                NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
