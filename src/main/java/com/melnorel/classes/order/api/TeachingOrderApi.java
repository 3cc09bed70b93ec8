/*
 * Each method builds one callable and runs it with Task.callInBackground. It returns a Bolts Task
 * whose result is the parsed server response.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.CourseSignUp;
import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.entity.TeachingOrder;
import com.melnorel.classes.entity.TeachingOrderResult;

import bolts.Task;

public class TeachingOrderApi {

    public Task<CourseSignUp> getCourseSignUp(Long teacherId) {
        return Task.callInBackground(new CourseComboCallable(this, teacherId));
    }

    /**
     * tutorId and solutionId become tutoringDemandId and teachingSolutionId, and both are sent
     * only when tutorId is non-null.
     */
    public Task<TeachingOrderResult> addTeachingOrder(TeachingOrder order, String tutorId, String solutionId) {
        return Task.callInBackground(new TeachingOrderAddCallable(this, order, tutorId, solutionId));
    }

    public Task<TeachingOrderResult> signUpClass(TeachingOrder order) {
        return Task.callInBackground(new ClassSignUpCallable(this, order));
    }

    public Task<NeedsGetTeacherNumResult> isOrdered(String solutionId) {
        return Task.callInBackground(new OrderCheckCallable(this, solutionId));
    }
}
