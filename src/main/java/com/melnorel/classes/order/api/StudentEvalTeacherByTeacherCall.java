/*
 * Has the same shape as StudentEvalTeacherByStudentCall but targets path
 * mapi/lessoneval/getStudentEvalTeacherOfTeacherList, returning an EvalRecordResult. Its
 * EvaluationApi supplies the page size, and the three string arguments go out unchanged.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 查看学生评价老师记录
 * */
class StudentEvalTeacherByTeacherCall implements Callable<EvalRecordResult> {

	final EvaluationApi evaluationApi;

	StudentEvalTeacherByTeacherCall(final EvaluationApi evaluationApi, final String studentId, final String lastId,
			final String scoreRank) {
		this.evaluationApi = evaluationApi;
		this.studentId = studentId;
		this.lastId = lastId;
		this.scoreRank = scoreRank;
	}

	final String studentId;
	final String lastId;
	final String scoreRank;

	@Override
	public EvalRecordResult call() {
		return loadTeacherEvalOfStudentList();
	}

	public EvalRecordResult loadTeacherEvalOfStudentList() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// Even though the path ends in OfTeacherList, the only id sent is under the key studentId.
		query.put("studentId", studentId);
		query.put("lastId", lastId);
		// The page size comes from the EvaluationApi field at request time, and scoreRank goes out
		// under the lowercase key scorerank.
		query.put("pageSize", evaluationApi.pageSize);
		query.put("scorerank", scoreRank);
		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/getStudentEvalTeacherOfTeacherList",
				query, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);

	}

}
