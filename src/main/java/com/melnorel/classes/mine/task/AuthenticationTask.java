/*
 * Submits a certification request by posting the certificate type, number and attachment id as a
 * form in a background Bolts task, and returns the task holding the parsed ResultUtils.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class AuthenticationTask {
	public Task<ResultUtils> Add(final int certtype, final String certnum, final long attachmentId) {
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				Map<String, String> params = new HashMap<String,String>();
				// String concatenation turns the numbers into decimal text: certtype 2 and
				// attachmentId 15 are sent as "2" and "15".
				params.put("certtype", ""+certtype);
				params.put("certnum", certnum);
				params.put("attachmentId", ""+attachmentId);
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/certification/add", params,
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
}
