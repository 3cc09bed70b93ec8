/*
 * Deletes a course by sending its id to mapi/course/delete and returns the parsed BaseResult. The
 * CourseApi that owns it is kept as a field.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class DeleteCourseCall implements Callable<BaseResult> {

  DeleteCourseCall(CourseApi api, Long courseId) {
    this.api = api;
    this.courseId = courseId;
  }

  @Override
  public BaseResult call() throws Exception {
    return deleteCourse();
  }

  public BaseResult deleteCourse() {
    Map<String, String> parameters = new HashMap<>();
    // Concatenation renders the Long as decimal text, for example 7 as "7", and null as "null".
    parameters.put("id", "" + courseId);
    return HttpHelper.requestEntity(UrlType.YML, "mapi/course/delete",
      parameters, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
  }

  final CourseApi api;
  final Long courseId;
}
