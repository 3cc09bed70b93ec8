/*
 * Sends one lesson evaluation to path mapi/lessoneval/add and returns the NeedsIdResult.
 * OrderApi.addLessonEval passes in all eight values and runs call through bolts
 * Task.callInBackground. The two ids and the evaluation type are numeric and are turned into
 * decimal text, while every String field is forwarded unchanged.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class LessonEvalAddCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	/**
	 * The parameter order differs from the field declaration order, with content and tag coming
	 * before evaltype. Callers must follow the constructor's order, and because several
	 * neighbouring parameters are Strings, a swap would still compile.
	 */
	LessonEvalAddCall(final OrderApi orderApi, final long lessonid, final long evaleduserid, final String content, final String tag, final int evaltype, final String isanony, final String evalDetails, final String attachments) {
		this.orderApi = orderApi;
		this.lessonid = lessonid;
		this.evaleduserid = evaleduserid;
		this.content = content;
		this.tag = tag;
		this.evaltype = evaltype;
		this.isanony = isanony;
		this.evalDetails = evalDetails;
		this.attachments = attachments;
	}

	final long lessonid;
	final long evaleduserid;
	final int evaltype;
	final String content;
	final String tag;
	final String isanony;
	final String evalDetails;
	final String attachments;

	@Override
	public NeedsIdResult call() {
		return postLessonEval();
	}

	public NeedsIdResult postLessonEval() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// lessonid 15 and evaleduserid 3 become "15" and "3", and the int evaltype is converted
		// the same way. String fields that are null stay null in the map.
		query.put("lessonid", "" + lessonid);
		query.put("evaleduserid", "" + evaleduserid);
		query.put("content", content);
		query.put("tag", tag);
		query.put("evaltype", "" + evaltype);
		query.put("isanony", isanony);
		query.put("evalDetails", evalDetails);
		query.put("attachments", attachments);

		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/add", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
