package com.melnorel.classes.order.api;

import com.melnorel.classes.common.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class LessonEvalAddCall implements Callable<StringResult> {

	final OrderApi orderApi;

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
	public StringResult call() {
		return postLessonEval();
	}

	public StringResult postLessonEval() {
		final HashMap<String, String> query = new HashMap<String, String>();
		query.put("lessonid", "" + lessonid);
		query.put("evaleduserid", "" + evaleduserid);
		query.put("content", content);
		query.put("tag", tag);
		query.put("evaltype", "" + evaltype);
		query.put("isanony", isanony);
		query.put("evalDetails", evalDetails);
		query.put("attachments", attachments);

		return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/lessoneval/add", query, StringResult.class,
				NetErrorHandler.INSTANCE);
	}

}
