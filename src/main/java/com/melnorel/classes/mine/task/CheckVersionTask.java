/*
 * Asks the server about app versions by posting the current version string and a fixed deviceType
 * of android in a background Bolts task, returning the parsed VersionInfoResult with no further
 * processing.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.VersionInfoResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class CheckVersionTask {
	public Task<VersionInfoResult> checkVersion(final String currentVersion) {
		return Task.callInBackground(new Callable<VersionInfoResult>() {
			@Override
			public VersionInfoResult call() throws Exception {
				Map<String, String> params = new HashMap<String,String>();
				params.put("appVersion", currentVersion);
				params.put("deviceType", "android");
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/app/checkVersion", params,
						VersionInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
}
