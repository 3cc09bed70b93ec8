/*
 * Fetches the list at path mapi/evalmetric/getList as an EvaluationStarResult. It is built with an
 * EvaluationApi and takes no request arguments.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.EvaluationStarResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class EvalStarListCall implements Callable<EvaluationStarResult> {

	final EvaluationApi evaluationApi;

	EvalStarListCall(final EvaluationApi evaluationApi) {
		this.evaluationApi = evaluationApi;
	}

	@Override
	public EvaluationStarResult call() {
		return loadEvalStars();
	}

	public EvaluationStarResult loadEvalStars() {
		// Null is passed where the query map goes, so this class supplies no parameters.
		return HttpHelper.requestEntity(UrlType.YML, "mapi/evalmetric/getList", null, EvaluationStarResult.class,
				DefaultHttpErrorHandler.INSTANCE);

	}

}
