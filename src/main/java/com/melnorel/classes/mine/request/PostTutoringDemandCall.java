/*
 * Posts a tutoring demand to mapi/tutoringDemand/add and returns the parsed NeedsIdResult. The
 * constructor copies ten form values into final fields, and submitDemand maps each one to a
 * lowercase request key. The owning DemandApi is expected to run this as a Callable in the
 * background.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class PostTutoringDemandCall implements Callable<NeedsIdResult> {
  PostTutoringDemandCall(DemandApi api, String courseName, Long courseTreeId, Float pricemin, Float pricemax,
                         int gender, String description, String attachids, int indate,String teachingtype,String identitytype) {
    this.api = api;
    this.courseName = courseName;
    this.courseTreeId = courseTreeId;
    this.priceMin = pricemin;
    this.priceMax = pricemax;
    this.gender = gender;
    this.description = description;
    this.attachIds = attachids;
    this.inDate = indate;
    this.teachingType=teachingtype;
    this.identityType=identitytype;

  }

  @Override
  public NeedsIdResult call() throws Exception {
    return submitDemand();
  }

  public NeedsIdResult submitDemand() {
    Map<String,String> parameters=new HashMap<>();
    // Only the course name is stored as given. Every other value is concatenated with "", so nulls
    // become the text "null" and every key is always present.
    parameters.put("coursename",courseName);
    parameters.put("coursetreeid",""+courseTreeId);
    // Float values go through Float.toString, so a minimum of 50 is sent as "50.0" and 12.5 as
    // "12.5".
    parameters.put("pricemin",""+priceMin);
    parameters.put("pricemax",""+priceMax);
    parameters.put("gender",""+gender );
    parameters.put("description",""+description);
    parameters.put("attachids",""+attachIds);
    // inDate is sent as a plain integer, for example 7 as "7", and gender the same way. The server
    // decides what the values mean.
    parameters.put("indate",""+inDate);
    parameters.put("teachingtype",""+teachingType);
    parameters.put("identitytype",""+identityType);

    return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/add", parameters,
      NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final DemandApi api;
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
}
