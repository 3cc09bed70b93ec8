/*
 * Background job that submits a new teaching order. It copies the order's fields into a string
 * map, adds the tutoring demand and solution ids when present, and posts the map to the order add
 * endpoint. It returns the parsed TeachingOrderResult.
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

class TeachingOrderAddCallable implements Callable {
    final TeachingOrderApi outer;
    final TeachingOrder order;
    final String tutoringDemandId;
    final String teachingSolutionId;

    TeachingOrderAddCallable(TeachingOrderApi orderApi, TeachingOrder order, String tutoringDemandId, String teachingSolutionId) {
        this.outer = orderApi;
        this.order = order;
        this.tutoringDemandId = tutoringDemandId;
        this.teachingSolutionId = teachingSolutionId;
    }

    @Override
    public Object call() {
        return submitTeachingOrder();
    }

    public TeachingOrderResult submitTeachingOrder() {
        Map<String, String> map = new HashMap<>();
        // toString is called on the teacher id, course id, course name, price, course hours and
        // total price, so each must be non-null. Course type and teaching type become text by
        // concatenation, and the leave-words go in as they are.
        map.put("teacherid", order.getTeacherid().toString());
        map.put("courseid", order.getCourseid().toString());
        map.put("coursename", order.getCoursename().toString());
        map.put("coursetype", order.getCoursetype() + "");
        map.put("teachingtype", order.getTeachingtype() + "");
        map.put("price", order.getPrice().toString());
        map.put("coursehours", order.getCoursehours().toString());
        map.put("totalprice", order.getTotalprice().toString());
        map.put("leavewords", order.getLeavewords());

        // Both ids are added only when tutoringDemandId is set; teachingSolutionId is then added
        // even if it is null.
        if (tutoringDemandId != null) {
            map.put("tutoringdemandid", tutoringDemandId);
            map.put("teachingsolutionid", teachingSolutionId);
        }

        TeachingOrderResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/teachingorder/add", map, TeachingOrderResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}
