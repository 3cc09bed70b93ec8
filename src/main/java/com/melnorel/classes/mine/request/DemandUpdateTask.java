/*
 * Sends an edited tutoring demand to the server. The constructor captures every field of the
 * demand. call() flattens those fields into a string map keyed by the server's lowercase names,
 * sends it to the update path and returns the reply parsed into NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class DemandUpdateTask implements Callable {
    final DemandApi owner;
    final String id;
    final String courseName;
    final Long courseTreeId;
    final Float priceMin;
    final Float priceMax;
    final int gender;
    final String description;
    final String attachIds;
    final int inDate;
    final String teachingType;
    final String identityType;

    DemandUpdateTask(DemandApi owner, String id, String courseName, Long courseTreeId, Float priceMin, Float priceMax, int gender, String description, String attachIds, int inDate, String teachingType, String identityType) {
        this.owner = owner;
        this.id = id;
        this.courseName = courseName;
        this.courseTreeId = courseTreeId;
        this.priceMin = priceMin;
        this.priceMax = priceMax;
        this.gender = gender;
        this.description = description;
        this.attachIds = attachIds;
        this.inDate = inDate;
        this.teachingType = teachingType;
        this.identityType = identityType;
    }

    @Override
    public Object call() {
        return postUpdate();
    }

    /**
     * Every value travels as text. Numbers and objects are turned into strings by concatenating
     * them with an empty string, so a priceMin of 50.0f is sent as "50.0" and a courseTreeId of 7
     * as "7".
     */
    public NeedsIdResult postUpdate() {
        HashMap<String, String> params = new HashMap<>();
        // id and courseName go in as given, without the string conversion the other fields get.
        params.put("id", id);
        params.put("coursename", courseName);
        params.put("coursetreeid", courseTreeId + "");
        params.put("pricemin", priceMin + "");
        params.put("pricemax", priceMax + "");
        params.put("gender", gender + "");
        params.put("description", description + "");
        params.put("attachids", attachIds + "");
        params.put("indate", inDate + "");
        params.put("teachingtype", teachingType + "");
        params.put("identitytype", identityType + "");

        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/update", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}
