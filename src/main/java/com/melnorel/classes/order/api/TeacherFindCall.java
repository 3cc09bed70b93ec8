/*
 * Runs a teacher search by passing the caller-built map straight to HttpHelper.requestEntity for
 * path mapi/teacher/findTeacher and reading the reply as a TeacherQueryResult.
 * OrderApi.findTeacher starts it in the background.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeacherFindCall implements Callable<TeacherQueryResult> {

	final OrderApi orderApi;

	TeacherFindCall(final OrderApi orderApi, final HashMap query) {
		this.orderApi = orderApi;
		this.query = query;
	}

	/**
	 * Raw-typed and kept by reference, so the keys and values are whatever the caller put into the
	 * map.
	 */
	final HashMap query;

	@Override
	public TeacherQueryResult call() {
		return loadTeacherQuery();
	}

	public TeacherQueryResult loadTeacherQuery() {
		return HttpHelper.requestEntity(UrlType.YML, "mapi/teacher/findTeacher", this.query,
				TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
