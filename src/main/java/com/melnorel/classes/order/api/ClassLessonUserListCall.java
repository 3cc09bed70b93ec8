/*
 * Loads the users of one class lesson section from path mapi/classlesson/getLessonUserVoList,
 * returning a ClassStudentReslut. OrderApi.getClassLessonUsers creates it and runs call on a bolts
 * background thread.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ClassLessonUserListCall implements Callable<ClassStudentReslut> {

	final OrderApi orderApi;

	ClassLessonUserListCall(final OrderApi orderApi, final long classlessonid, final String sectionnum) {
		this.orderApi = orderApi;
		this.classlessonid = classlessonid;
		this.sectionnum = sectionnum;
	}

	final long classlessonid;
	final String sectionnum;

	@Override
	public ClassStudentReslut call() {
		return loadClassLessonUsers();
	}

	public ClassStudentReslut loadClassLessonUsers() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// Concatenating with "" gives the same decimal text as String.valueOf, so 7 is sent as
		// "7".
		query.put("classlessonid", "" + classlessonid);
		query.put("sectionnum", sectionnum);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/classlesson/getLessonUserVoList", query,
				ClassStudentReslut.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
