/*
 * Sends batch lesson-evaluation data to path mapi/lessoneval/addBatch and returns the
 * NeedsIdResult. OrderApi.addLessonEvalBatch creates it and runs call in the background. The
 * combined lessonid_evaleduserid string, content, tag and attachments are forwarded exactly as the
 * caller formatted them.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class LessonEvalAddBatchCall implements Callable<NeedsIdResult> {

	final OrderApi orderApi;

	LessonEvalAddBatchCall(final OrderApi orderApi, final String lessonid_evaleduserid, final String content,
			final String tag, final String attachments) {
		this.orderApi = orderApi;
		this.lessonid_evaleduserid = lessonid_evaleduserid;
		this.content = content;
		this.tag = tag;
		this.attachments = attachments;
	}

	final String lessonid_evaleduserid;
	final String content;
	final String tag;
	final String attachments;

	@Override
	public NeedsIdResult call() {
		return postLessonEvalBatch();
	}

	public NeedsIdResult postLessonEvalBatch() {
		final HashMap<String, String> query = new HashMap<String, String>();
		// Concatenating with "" turns a null lessonid_evaleduserid into the text "null". The three
		// fields below are put as they are, so their nulls stay null.
		query.put("lessonid_evaleduserid", "" + lessonid_evaleduserid);
		query.put("content", content);
		query.put("tag", tag);
		query.put("attachments", attachments);

		return HttpHelper.requestEntity(UrlType.YML, "mapi/lessoneval/addBatch", query, NeedsIdResult.class,
				DefaultHttpErrorHandler.INSTANCE);
	}

}
