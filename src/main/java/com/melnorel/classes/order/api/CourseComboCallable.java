/*
 * Background job that requests a teacher's course combo box list. It sends the teacher id as text
 * and returns the parsed CourseSignUp.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.CourseSignUp;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class CourseComboCallable implements Callable {
    final TeachingOrderApi outer;
    final Long teacherId;

    CourseComboCallable(TeachingOrderApi orderApi, Long teacherId) {
        this.outer = orderApi;
        this.teacherId = teacherId;
    }

    @Override
    public Object call() {
        return getCourseComboList();
    }

    public CourseSignUp getCourseComboList() {
        HashMap<String, String> params = new HashMap<>();
        // The Long is passed to String.valueOf as an object, so a null id is sent as the text
        // "null" rather than throwing.
        params.put("teacherId", String.valueOf(teacherId));
        CourseSignUp post = HttpHelper.requestEntity(UrlType.YML, "mapi/course/getCourseComboBoxList", params, CourseSignUp.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
