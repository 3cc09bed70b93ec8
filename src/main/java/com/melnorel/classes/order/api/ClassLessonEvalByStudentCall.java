/*
 * Fetches evaluation records for one class lesson section from path
 * mapi/lessoneval/getClassLessonEvalListByStudent and returns them as an EvalRecordResult.
 * OrderApi.listClassLessonEvalsByStudent builds this object and runs call in the background. All
 * four constructor arguments are already strings and go into the query unchanged.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ClassLessonEvalByStudentCall implements Callable<EvalRecordResult> {

	final OrderApi orderApi;

	ClassLessonEvalByStudentCall(final OrderApi orderApi, final String classlessonId, final String sectionnum, final String lastId, final String pageSize) {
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
		return loadClassLessonEvalsByStudent();
	}

	public EvalRecordResult loadClassLessonEvalsByStudent() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// The Java field is classlessonId, but the query key is the all-lowercase classlessonid,
		// so keep that spelling when editing. A null argument is still put into the HashMap, as a
		// null value.
		query.put("classlessonid", classlessonId);
		query.put("sectionnum", sectionnum);
		query.put("lastId", lastId);
		query.put("pageSize", pageSize);

		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getClassLessonEvalListByStudent", query,
				EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
