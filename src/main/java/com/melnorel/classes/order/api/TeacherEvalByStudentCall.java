/*
 * Loads evaluation records for a student from path
 * mapi/lessoneval/getTeacherEvalStudentOfStudentList as an EvalRecordResult. It sends only
 * studentId and lastId plus the page size from EvaluationApi, with no scorerank parameter, unlike
 * the StudentEvalTeacher calls.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 查看老师评价学生记录
 * */
class TeacherEvalByStudentCall implements Callable<EvalRecordResult> {

	final EvaluationApi evaluationApi;

	TeacherEvalByStudentCall(final EvaluationApi evaluationApi, final String studentId, final String lastId) {
		this.evaluationApi = evaluationApi;
		this.studentId = studentId;
		this.lastId = lastId;
	}

	final String studentId;
	final String lastId;

	@Override
	public EvalRecordResult call() {
		return loadStudentEvalList();
	}

	public EvalRecordResult loadStudentEvalList() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("studentId", studentId);
		query.put("lastId", lastId);
		// pageSize is read from the owning EvaluationApi when the query is built.
		query.put("pageSize", evaluationApi.pageSize);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getTeacherEvalStudentOfStudentList", query,
				EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);

	}

}
