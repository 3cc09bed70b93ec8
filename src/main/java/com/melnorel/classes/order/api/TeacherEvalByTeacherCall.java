/*
 * Loads evaluation records keyed by a teacher from path
 * mapi/lessoneval/getTeacherEvalStudentOfTeacherList as an EvalRecordResult. It mirrors
 * TeacherEvalByStudentCall but sends teacherId in place of studentId.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeacherEvalByTeacherCall implements Callable<EvalRecordResult> {

	final EvaluationApi evaluationApi;

	TeacherEvalByTeacherCall(final EvaluationApi evaluationApi, final String teacherId, final String lastId) {
		this.evaluationApi = evaluationApi;
		this.teacherId = teacherId;
		this.lastId = lastId;
	}

	final String teacherId;
	final String lastId;

	@Override
	public EvalRecordResult call() {
		return loadTeacherEvalList();
	}

	public EvalRecordResult loadTeacherEvalList() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("teacherId", teacherId);
		query.put("lastId", lastId);
		// The page size comes from the EvaluationApi field when the query is built, not from a
		// constructor argument.
		query.put("pageSize", evaluationApi.pageSize);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getTeacherEvalStudentOfTeacherList", query,
				EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
	}

}
