/*
 * Exposes lesson-request operations as bolts Tasks. Each method wraps its arguments in a call
 * object, passes itself as the owner, and starts it with Task.callInBackground. The request then
 * runs off the caller's thread, and its result is read from the Task that is returned.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.entity.ClassLessonTotalResult;
import com.melnorel.classes.entity.LessonAddRequset;

/**
 * 课程申请 API
 */
public class LessonRequestApi {

	public bolts.Task<LessonAddRequset> addLessonRequest(final String orderId, final String startDateTime,
			final String classHour, final String repeatType,
			final String repeatTimes,
			final String leaveWords
	) {
			return bolts.Task.callInBackground(new LessonRequestAddCall(this, orderId, startDateTime, classHour, repeatType, repeatTimes, leaveWords));
	}

	/*
	 * 获取课程的概要信息
	 */
	public bolts.Task<ClassLessonTotalResult> getClassLessonTotal(final long classLessonId, final String sectionNum) {
		return bolts.Task.callInBackground(new ClassLessonStatCall(this, classLessonId, sectionNum));
	}

}
