/*
 * Requests the evaluation statistics of one class lesson section from path
 * mapi/lessoneval/getClassLessonEvalStat and returns them as a ClassLessonTotalResult. Unlike most
 * calls in this package, it is owned by LessonRequestApi, whose getClassLessonTotal starts it in
 * the background.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.ClassLessonTotalResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class ClassLessonStatCall implements Callable<ClassLessonTotalResult> {

	final LessonRequestApi lessonRequestApi;

	ClassLessonStatCall(final LessonRequestApi lessonRequestApi, final long classLessonId, final String sectionNum) {
		this.lessonRequestApi = lessonRequestApi;
		this.classLessonId = classLessonId;
		this.sectionNum = sectionNum;
	}

	final long classLessonId;
	final String sectionNum;

	@Override
	public ClassLessonTotalResult call() {
		return loadClassLessonStat();
	}

	public ClassLessonTotalResult loadClassLessonStat() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// The long id becomes decimal text, so 42 is sent as "42". sectionNum goes in as given,
		// under the lowercase key sectionnum.
		query.put("classlessonid", String.valueOf(classLessonId));
		query.put("sectionnum", sectionNum);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getClassLessonEvalStat", query,
				ClassLessonTotalResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
