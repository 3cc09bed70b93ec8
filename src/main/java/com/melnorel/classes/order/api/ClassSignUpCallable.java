/*
 * Background job that signs an order up to a class lesson. It posts the order's course id,
 * teaching type and leave-words to the signup endpoint and returns the parsed TeachingOrderResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeachingOrder;
import com.melnorel.classes.entity.TeachingOrderResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class ClassSignUpCallable implements Callable {
    final TeachingOrderApi outer;
    final TeachingOrder order;

    ClassSignUpCallable(TeachingOrderApi orderApi, TeachingOrder order) {
        this.outer = orderApi;
        this.order = order;
    }

    @Override
    public Object call() {
        return signUp();
    }

    public TeachingOrderResult signUp() {
        Map<String, String> map = new HashMap<>();
        // The course id is sent under classLessonId and must be non-null, since toString is called
        // on it. The teaching type becomes text by concatenation.
        map.put("classLessonId", order.getCourseid().toString());
        map.put("teachingtype", order.getTeachingtype() + "");
        map.put("leaveWords", order.getLeavewords());

        TeachingOrderResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/classlesson/signup", map, TeachingOrderResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
