/*
 * Loads the teacher's tags from mapi/tag/getTeacherTag and parses them as PersonalLabelResult.
 * PersonalLabelApi.fetchPersonalLabel runs it on a Bolts background thread.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.PersonalLabelResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class FetchPersonalLabelCall implements Callable<PersonalLabelResult> {

  FetchPersonalLabelCall(PersonalLabelApi api) {
    this.api = api;
  }

  @Override
  public PersonalLabelResult call() throws Exception {
    return fetchPersonalLabel();
  }

  public PersonalLabelResult fetchPersonalLabel(){
    // No parameters are sent.
    return HttpHelper.requestEntity(UrlType.YML,"mapi/tag/getTeacherTag",
      null, PersonalLabelResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final PersonalLabelApi api;
}
