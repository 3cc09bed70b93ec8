/*
 * Mirrors ClassLessonEvalByStudentCall with the same four string parameters, but uses path
 * mapi/lessoneval/getClassLessonEvalListByTeacher. OrderApi.listClassLessonEvalsByTeacher creates
 * it and runs call off the caller's thread, and the reply comes back as an EvalRecordResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ClassLessonEvalByTeacherCall implements Callable<EvalRecordResult> {

	final OrderApi orderApi;

	ClassLessonEvalByTeacherCall(final OrderApi orderApi, final String classlessonId, final String sectionnum, final String lastId, final String pageSize) {
		this.orderApi = orderApi;
		this.classlessonId = classlessonId;
		this.sectionnum = sectionnum;
		this.lastId = lastId;
		this.pageSize = pageSize;
	}

	final String classlessonId;
	final String sectionnum;
	final String lastId;
	final String pageSize;

	@Override
	public EvalRecordResult call() {
		return loadClassLessonEvalsByTeacher();
	}

	public EvalRecordResult loadClassLessonEvalsByTeacher() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// The key is all-lowercase classlessonid even though the field is camelCase. lastId and
		// pageSize keep their camelCase keys, and null values stay null in the map.
		query.put("classlessonid", classlessonId);
		query.put("sectionnum", sectionnum);
		query.put("lastId", lastId);
		query.put("pageSize", pageSize);

		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getClassLessonEvalListByTeacher", query,
				EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
