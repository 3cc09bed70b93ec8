/*
 * Sends a lesson request to path mapi/lessonrequest/add and returns the reply as a
 * LessonAddRequset. LessonRequestApi.addLessonRequest creates this object and runs call on a
 * background thread. All six values arrive as strings and are forwarded unchanged, so the caller
 * is responsible for formatting the start time, class hours and repeat settings.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.LessonAddRequset;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class LessonRequestAddCall implements Callable<LessonAddRequset> {

	final LessonRequestApi lessonRequestApi;

	/**
	 * The order is orderId, startDateTime, classHour, repeatType, repeatTimes, leaveWords. Because
	 * all six are Strings, the compiler cannot catch swapped arguments.
	 */
	LessonRequestAddCall(final LessonRequestApi lessonRequestApi, final String orderId, final String startDateTime, final String classHour, final String repeatType, final String repeatTimes, final String leaveWords) {
		this.lessonRequestApi = lessonRequestApi;
		this.orderId = orderId;
		this.startDateTime = startDateTime;
		this.classHour = classHour;
		this.repeatType = repeatType;
		this.repeatTimes = repeatTimes;
		this.leaveWords = leaveWords;
	}

	final String classHour;
	final String repeatType;
	final String orderId;
	final String startDateTime;
	final String repeatTimes;
	final String leaveWords;

	@Override
	public LessonAddRequset call() {
		return postLessonRequest();
	}

	public LessonAddRequset postLessonRequest() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// The keys here are camelCase, unlike the lowercase orderid key used by the payment calls.
		query.put("orderId", orderId);
		query.put("startDateTime", startDateTime);
		query.put("classHour", classHour);
		query.put("repeatType", repeatType);
		query.put("repeatTimes", repeatTimes);
		query.put("leaveWords", leaveWords);

		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessonrequest/add", query, LessonAddRequset.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
