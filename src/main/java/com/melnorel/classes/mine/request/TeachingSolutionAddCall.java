/*
 * Posts a teacher's solution for a tutoring demand to mapi/teachingsolution/add from a background
 * task. It sends the demand id, content, price, lesson hours and attachment ids, and returns the
 * parsed NeedsIdResult with the default error handler applied.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class TeachingSolutionAddCall implements Callable<NeedsIdResult> {
    private final String demandId, content, price, lessonHour, attachIds;

    TeachingSolutionAddCall(String demandId, String content, String price, String lessonHour, String attachIds) {
        this.demandId = demandId;
        this.content = content;
        this.price = price;
        this.lessonHour = lessonHour;
        this.attachIds = attachIds;
    }

    @Override
    public NeedsIdResult call() {
        return submitSolution();
    }

    public NeedsIdResult submitSolution() {
        // All five values are sent as strings exactly as given, so the caller formats price and
        // lesson hours, and attachIds arrives as one string under "attachids".
        Map<String, String> params = new HashMap<String, String>();
        params.put("tutoringdemandid", demandId);
        params.put("content", content);
        params.put("price", price);
        params.put("lessonhour", lessonHour);
        params.put("attachids", attachIds);
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/teachingsolution/add", params,
                NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
